package com.huawei.sqm;

/**
 * Stand-in for the SQM quality monitor's readable figures, each with the type of its value
 * (Integer counts, String histograms and addresses, Double MOS scores).
 */
public enum SQMGetParam {
    SQM_REPORT_LOG_SWITCH(0),
    SQM_STATISTICS_CYCLE(0),
    SQM_GET_RESULT(0),
    SQM_GET_RESULT_CYCLE(0),
    LAST_SLICE_IP_ADDRESS(""),
    SQM_REDIRECTIMES(0),
    SQM_REDIRECTIOMES_ONCE(0),
    SQM_PLAYDURATION(0),
    SQM_PLAYDURATION_ONCE(0),
    PROFILE_STREAN_NUMBER(""),
    PROFILE_STREAN_NUMBER_ONCE(""),
    BITRATE_REDUCE_NUMBER(0),
    BITRATE_REDUCE_NUMBER_ONCE(0),
    BITRATE_INCREASE_NUMBER(0),
    BITRATE_INCREASE_NUMBER_ONCE(0),
    SQM_DOWNLOAD_SPEED_AVG(0),
    SQM_DOWNLOAD_SPEED_AVG_ONCE(0),
    SQM_DOWNLOAD_SPEED_HISTOGRAM(""),
    SQM_DOWNLOAD_SPEED_HISTOGRAM_ONCE(""),
    SQM_NODATA_HISTOGRAM(""),
    SQM_NODATA_HISTOGRAM_ONCE(""),
    SQM_MOS_HISTOGRAM(""),
    SQM_MOS_HISTOGRAM_ONCE(""),
    SQM_MOS_AVERAGE(0.0),
    SQM_MOS_AVERAGE_ONCE(0.0),
    SQM_STALLINGCOUNT_NUMBER_ONCE(0),
    SQM_STALLINGDURATION_TIME_ONCE(0),
    SQM_SIGNALSTRENGTH_HISTOGRAM(""),
    SQM_CPUUSAGR_HISTOGRAGE(""),
    SQM_RAMUSAGE_HISTOGRAM("");

    /** What the stand-in answers: nothing has been measured. */
    final Object empty;

    SQMGetParam(Object empty) {
        this.empty = empty;
    }
}
