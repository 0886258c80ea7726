/*
 * A pair of callbacks reporting how a recording ended: a saved file or an error code.
 */
package com.brirador.delegate.widget.audio;

/**
 * 录音结果：成功时为文件路径及时长（秒）；失败码 1 时间过短，2 取消，3 点击录音区域外
 */
public interface AudioRecordListener {
    void onRecordSuccess(String filePath, float seconds);

    void onRecordFail(int error);
}
