/*
 * Lists user-facing error messages; toString returns the message text instead of the constant
 * name, so a value can be shown directly.
 */
package com.evrovan.baby.pojo;

public enum ErrorMsg {

    Error_JSON_FORMAT("服务器返回数据异常"),

    ERROR_NO_NET("当前无网络，请稍候重试"),

    ERROR_SERVER("服务器异常"), ERROR_HTTP_PARAM("网络请求参数异常"),

    ERROR_QUERY_NO_DATA("没有查询到数据"), ERROR_QUERY_TOKEN_ERROR("登陆状态失效,请退出并重新登陆");


    private final String msg;


    ErrorMsg(String msgVal) {
        this.msg = msgVal;
    }

    @Override
    public String toString() {
        return this.msg;
    }

}
