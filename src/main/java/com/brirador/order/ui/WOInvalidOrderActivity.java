/*
 * Screen for voiding (作废) a work order. The user picks a reason on a dictionary screen, types a
 * description and may attach photos. Submit checks the reason and then the description. It then
 * uploads any photos and calls the presenter's invalidOrder with the upload group id. The order
 * and action arrive as intent extras read in initView, and the reason comes back through
 * onActivityResult. On success the screen sets RESULT_OK and closes itself through AppManager.
 */
package com.brirador.order.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.delegate.bean.DictionaryItemBean;
import com.brirador.delegate.bean.check_house.FileResultBean;
import com.brirador.delegate.bean.work_order.WOActionBean;
import com.brirador.delegate.bean.work_order.WorkOrderBean;
import com.brirador.delegate.globle.AppManager;
import com.brirador.delegate.globle.ApplicationHelper;
import com.brirador.delegate.http.upload.UploadManager;
import com.brirador.delegate.http.upload.UploadObserver;
import com.brirador.delegate.ui.SelectDictionaryActivity;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.delegate.widget.CountEditText;
import com.brirador.delegate.widget.XTextView;
import com.brirador.delegate.widget.photo.TakePhotoLayout;
import com.brirador.order.R;
import com.brirador.order.base.WOBaseActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 作废工单
 */
public class WOInvalidOrderActivity extends WOBaseActivity implements WOInvalidOrderContract.View {

  /**
   * Request code passed to SelectDictionaryActivity and matched again in onActivityResult.
   */
  private static final int RESULT_SELECT_INVALID_REASON_SUCCESS = 1011;
  @BindView(R.id.title_view)
  CommonTitleView titleView;
  @BindView(R.id.tv_invalid_reason)
  XTextView tvInvalidReason;
  @BindView(R.id.et_invalid_content)
  CountEditText etInvalidContent;
  @BindView(R.id.take_photo)
  TakePhotoLayout takePhoto;

  @InjectPresenter
  private WOInvalidOrderPresenter mPresenter;
  /**
   * mOrderBean and mActionBean come from the "extra_work_order" and "extra_action" extras. Submit
   * reads the order id and the action's English name from them.
   */
  private WorkOrderBean mOrderBean;
  private WOActionBean mActionBean;
  /**
   * Null until a reason is chosen; checkParam refuses to submit while it is null.
   */
  private DictionaryItemBean mInvalidReason;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_wo_invalid_order;
  }

  @Override
  protected void initView() {
    mOrderBean = (WorkOrderBean) getIntent().getSerializableExtra("extra_work_order");
    mActionBean = (WOActionBean) getIntent().getSerializableExtra("extra_action");
    initTakePhoto(takePhoto);
  }

  @Override
  protected void initData() {
  }

  @OnClick({R.id.tv_invalid_reason, R.id.tv_submit})
  public void onViewClicked(View view) {
    int id = view.getId();
    if (id == R.id.tv_invalid_reason) {//选择作废原因
      // Opens the "cancelReason" dictionary with the title shown to the user; the choice returns
      // under this request code.
      SelectDictionaryActivity.startSelectDictionary(this, "cancelReason", "选择作废原因", RESULT_SELECT_INVALID_REASON_SUCCESS);
    } else if (id == R.id.tv_submit) {//提交
      checkParam();
    }
  }

  /**
   * Each check stops at the first failure with a toast, so the upload and submit run only when
   * both a reason and a non-blank description exist.
   */
  private void checkParam() {
    //作废原因
    if (mInvalidReason == null) {
      ToastUtil.show("请选择作废原因");
      return;
    }

    //作废描述
    final String content = etInvalidContent.getText().toString().trim();
    if (TextUtils.isEmpty(content)) {
      // The field's hint text doubles as the error toast.
      ToastUtil.show(etInvalidContent.getHint().toString().trim());
      return;
    }

    // The Observable wraps an optional upload so that both cases end in the same onNext. An empty
    // string means there is no attachment; otherwise the value is the upload group id.
    Observable.create(new ObservableOnSubscribe<String>() {
      @Override
      public void subscribe(final ObservableEmitter<String> e) throws Exception {
        // With no files, "" is emitted at once and the invalid request goes out directly.
        if (takePhoto.getFileList().isEmpty()) {//无需上传附件
          e.onNext("");
        } else {
          showLoading("上传附件");
          // The upload runs asynchronously, so subscribe returns and the request is only sent when
          // the upload callback emits.
          UploadManager.getInstance().setFormMulti(true).upload(ApplicationHelper.getWOUploadUrl(), takePhoto.getFileList(), new UploadObserver<FileResultBean>() {
            @Override
            public void onSuccess(List<FileResultBean> data) {
              // Only the first result's groupId is emitted, and it becomes the attachment
              // argument.
              e.onNext(data.get(0).groupId);
            }

            @Override
            public void onFailure(Throwable e1) {
              // An upload failure reaches onError, which closes loading and shows the message, so
              // invalidOrder is never called.
              e.onError(e1);
            }

            @Override
            public void onProgress(long current, long total, int index, int size, boolean result) {

            }
          });
        }
      }
    }).subscribe(new Observer<String>() {
      @Override
      public void onSubscribe(Disposable d) {

      }

      @Override
      public void onNext(String s) {
        showLoading();
        // The reason is sent by its item code, not its display name. An empty emission becomes a
        // null attachment argument.
        mPresenter.invalidOrder(mActionBean.getActionNameEn(), mOrderBean.id, mInvalidReason.dictionaryitemItemcode, content, TextUtils.isEmpty(s) ? null : s);
      }

      @Override
      public void onError(Throwable e) {
        closeLoading();
        showErrorMsg(e.getMessage());
      }

      @Override
      public void onComplete() {

      }
    });

  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Both the request code and RESULT_OK must match; a cancelled selection leaves any earlier
    // reason in place.
    if (requestCode == RESULT_SELECT_INVALID_REASON_SUCCESS && resultCode == RESULT_OK) {
      mInvalidReason = (DictionaryItemBean) data.getSerializableExtra("extra_result");
      // The name is shown on screen, while the whole item is kept so its code can be sent on
      // submit.
      tvInvalidReason.setText(mInvalidReason.dictionaryitemItemname);
    }
  }


  @Override
  public void onInvalidOrderSuccess() {
    ToastUtil.show("作废成功");
    // The result is set before the activity is detached, so the opening screen receives RESULT_OK.
    setResult(RESULT_OK);
    AppManager.getInstance().detachLastActivity();
  }

}
