/*
 * Splits the raw answer once, in the constructor, and keeps three of its fields. A null answer or
 * a missing field leaves that field null, and unknown keys are ignored.
 */
package com.drametro.swift.parent.wxapi;

/**
 * The answer of Alipay's PayTask.pay, a string of fields "key={value}" joined by ";", for example
 * "resultStatus={9000};memo={};result={...}". Only resultStatus tells whether the payment went
 * through (9000 paid, 8000 being processed, 6001 cancelled).
 */
public class AliPayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public AliPayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String field : rawResult.split(";")) {
            // The first '=' splits key from value, so a value may itself hold '='. A field with no
            // '=' is skipped.
            int eq = field.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = field.substring(0, eq).trim();
            String value = unwrap(field.substring(eq + 1).trim());
            if ("resultStatus".equals(key)) {
                resultStatus = value;
            } else if ("result".equals(key)) {
                result = value;
            } else if ("memo".equals(key)) {
                memo = value;
            }
        }
    }

    private static String unwrap(String value) {
        // Strips one pair of braces only when both are there: "{9000}" gives "9000", "{}" gives
        // "", and "{9000" stays as it is.
        if (value.startsWith("{") && value.endsWith("}")) {
            return value.substring(1, value.length() - 1);
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
