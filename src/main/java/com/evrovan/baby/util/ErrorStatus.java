/*
 * Lists network, file, storage and parsing error states, each carrying a Chinese description.
 */
package com.evrovan.baby.util;

public enum ErrorStatus {

    STATUS_OK("链路有效"),

    //当前网络异常
    ERROR_NO_CONNECT("当前无网络"),

    //url 错误
    ERROR_URL_FORM_ERROR("URL格式有误"),

    ERROR_IO_EXCEPTION("IO有误"),

    ERROR_FILE_NOT_FOUND("文件不存在"),

    /**
     * 链接错误
     */
    ERROR_CONNECT_TIME_OUT("链接超时"),

    //网络错误
    ERROR_SOCKET_TIME_OUT("服务器响应超时"),

    ERROR_FILE_RENAME_FAIL("文件重命名失败"),

    ERROR_UNKNOWN("未知错误"),

    ERROR_NET_ACCESS("网络连接失败"),

    ERROR_NET_TIMEOUT("网络连接网络超时"),

    //操作取消
    USER_CANCELLED("请求被取消"),

    SYSTEM_CANCELLED("请求被队列取消"),

    //服务器异常
    ERROR_SERVICE_ACCESS("服务器异常"),

    ERROR_UNKNOWN_HOST("DNS解析错误"),

    ERROR_OOM("内存溢出"),

    ERROR_DOWNLOAD("下载文件异常"),

    ERROR_SDCARD_NOT_ENOUGH_SPACE("sdcard 空间不足"),

    ERROR_CHECK_SDCARD("检查sdcard空间"),

    ERROR_PASER_JSON("数据解析出错"),

    ERROR_504("服务器异常504");

    String message;

    ErrorStatus(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // The printed form holds only the message under the label NetStatus; the constant's name
        // is left out, so two constants print alike only if their messages match.
        return "NetStatus{" +
                "message='" + message + '\'' +
                '}';
    }
}
