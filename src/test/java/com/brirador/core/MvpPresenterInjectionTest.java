/*
 * Checks that MvpActivity fills an @InjectPresenter field with a presenter attached to the
 * activity before initView runs, and detaches it when the activity is destroyed.
 */
package com.brirador.core;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.brirador.core.mvp.IMvpPresenter;
import com.brirador.core.mvp.MvpActivity;
import com.brirador.core.mvp.annotation.InjectPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MvpPresenterInjectionTest {

    /**
     * Keeps the attached view so the test can see attach and detach.
     */
    public static class SamplePresenter implements IMvpPresenter<SampleActivity> {
        SampleActivity view;

        @Override
        public void attachView(SampleActivity view) {
            this.view = view;
        }

        @Override
        public void detachView() {
            view = null;
        }
    }

    public static class SampleActivity extends MvpActivity {
        /**
         * The field is private and has no setter, so the injection has to set it directly.
         */
        @InjectPresenter
        private SamplePresenter mPresenter;
        SamplePresenter seenInInitView;

        @Override
        protected int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected void initView() {
            // Records the field as initView sees it, to prove injection happens before initView.
            seenInInitView = mPresenter;
        }

        @Override
        protected void initData() {
        }
    }

    @Test
    public void presenterIsInjectedOnCreateAndDetachedOnDestroy() {
        // setup runs create, start and resume.
        ActivityController<SampleActivity> controller = Robolectric.buildActivity(SampleActivity.class).setup();
        SampleActivity activity = controller.get();
        SamplePresenter presenter = activity.mPresenter;
        assertNotNull(presenter);
        assertSame(presenter, activity.seenInInitView);
        assertSame(activity, presenter.view);

        // The presenter object was kept above so its view can still be checked once the activity
        // is gone.
        controller.pause().stop().destroy();
        assertNull(presenter.view);
    }
}
