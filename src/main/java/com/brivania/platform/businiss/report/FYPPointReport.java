/*
 * A lazily created singleton that wraps account events into core's FYCPointReportModel, stamps
 * them with FYPlatform.MODULE_NAME and FYPlatform.FYPlatformVersion, and hands them to
 * FYCPointReport. httpServiceTrack builds the properties JSON for one server call's timing and
 * then goes through track like any other event.
 */
package com.brivania.platform.businiss.report;

import com.brivania.core.PointReport.FYCPointReport;
import com.brivania.core.PointReport.FYCPointReportModel;
import com.brivania.platform.FYPlatform;
import com.brivania.platform.model.FYPPointCSModel;
import com.brivania.platform.model.FYPPointReportModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends the account module's tracking events through core's point report, tagged as module
 * "account".
 */
public class FYPPointReport {
    private static FYPPointReport instance;

    private FYPPointReport() {
    }

    public static FYPPointReport getInstance() {
        if (instance == null) {
            instance = new FYPPointReport();
        }
        return instance;
    }

    /**
     * Event id, name and properties are copied field by field; properties is a JSON string, not an
     * object.
     */
    public void track(FYPPointReportModel model) {
        FYCPointReportModel reportModel = new FYCPointReportModel();
        reportModel.setModule(FYPlatform.MODULE_NAME);
        reportModel.setModuleVersion(FYPlatform.FYPlatformVersion);
        reportModel.setEventId(model.getEventId());
        reportModel.setEventName(model.getEventName());
        reportModel.setProperties(model.getProperties());
        FYCPointReport.getInstance().track(reportModel);
    }

    /**
     * One server call's timing as event 1012 "cs_latency"; result is "1" when the call connected.
     */
    public void httpServiceTrack(FYPPointCSModel csModel) {
        Map<String, String> map = new HashMap<>();
        map.put("tag", csModel.getTag());
        // The times are written as decimal strings of the model's numbers, so the receiver gets
        // text, not JSON numbers.
        map.put("start_time", String.valueOf(csModel.getStartTime()));
        map.put("end_time", String.valueOf(csModel.getEndTime()));
        map.put("result", csModel.isConnect() ? "1" : "0");
        FYPPointReportModel model = new FYPPointReportModel();
        model.setEventId("1012");
        model.setEventName("cs_latency");
        // The result is a flat JSON object, for example
        // {"tag":"...","start_time":"...","end_time":"...","result":"0"} for a call that did not
        // connect.
        model.setProperties(new JSONObject(map).toString());
        track(model);
    }
}
