/*
 * Declares the screen callbacks for reporting unchecked quality tasks: one receives the loaded
 * list of records, the other is called once a submission has succeeded.
 */
package com.brirador.wygljava.activity.quality;

import com.brirador.delegate.base.BaseView;
import com.brirador.wygljava.agent.data.entity.quality.QualityTaskReportE;

import java.util.List;

class QualityTaskReportContract {
    public interface View extends BaseView {
        void loadNoCheckRecord(List<QualityTaskReportE> data);

        void submitSuccess();
    }
}
