package com.quatetec.resultJ;

import java.io.Serializable;

/** The rows (the items of an edit list) and columns (their measurement keys) behind a chart. */
public class Result implements Serializable {

    private static final long serialVersionUID = 1L;

    public ResultData getResultData(Object xAxis, Object yAxis, Object zAxis, Object series, Object groups, Object filter) {
        throw new UnsupportedOperationException("issue 9");
    }
}
