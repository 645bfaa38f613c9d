/*
 * Turns server status codes, passed as strings, into either a success flag or user-facing message
 * text. result is the callback path: success codes return true and leave the callback untouched,
 * while any other code sends exactly one message to the callback and then returns false. resultMsg
 * is a plain lookup that returns the text without calling anything. For every error code the two
 * switches both list, they hold the same text, and both fall back to ERROR_HINT followed by the
 * raw code, so a message edited in one switch should be edited in the other.
 */
package com.app.garbelia.http;

public class MyErrorCode {
    /**
     * Used as a case label in result, which Java allows because it is a compile-time constant; "1"
     * and "200" are both accepted as success there.
     */
    public static final String SUCCESS_CODE = "1";
    /**
     * The two trailing spaces separate the hint from the code appended after it in both default
     * branches. For input "99999", the message is this hint followed directly by "99999".
     */
    public static final String ERROR_HINT = "未知错误  ";

    /**
     * Returns true only for "200", SUCCESS_CODE and "12062", and calls nothing on the callback in
     * those cases. Every other input, known or not, makes exactly one call, to either onFailed or
     * tokenExpire, passing the caller's what through unchanged, and then returns false. A null
     * result makes the String switch throw NullPointerException before any callback runs.
     */
    public static boolean result(MyNoHttpCallback callback, int what, String result) {
        // Matching uses String.equals, so the code must match exactly; " 1" or "01" is not success
        // and reaches the default branch.
        switch (result) {
            case "200":
            case SUCCESS_CODE:
                return true;
            // Unlike the other error codes, this one goes to tokenExpire rather than onFailed, so
            // the callback can handle a missing login apart from ordinary failures.
            case "10001":
                callback.tokenExpire(what, "请先登录");
                break;
            case "10002":
                callback.onFailed(what, "请提供合法的主机SN号");
                break;
            case "10003":
                callback.onFailed(what, "请提供合法的终端设备SN号");
                break;
            case "10004":
                callback.onFailed(what, "该主机不属于您");
                break;
            case "10005":
                callback.onFailed(what, "请提供合法的用户名");
                break;
            case "10006":
                callback.onFailed(what, "请填写密码");
                break;
            case "10007":
                callback.onFailed(what, "请提供open_id");
                break;
            case "10008":
                callback.onFailed(what, "用户名和密码验证失败");
                break;
            case "10009":
                callback.onFailed(what, "不支持的三方登录类型");
                break;
            case "10010":
                callback.onFailed(what, "该用户已经被绑定");
                break;
            case "10011":
                callback.onFailed(what, "请提供合法的摄像头SN号");
                break;
            case "10012":
                callback.onFailed(what, "该摄像头不属于您");
                break;
            case "10013":
                callback.onFailed(what, "请提供合法的设备类型");
                break;
            case "10014":
                callback.onFailed(what, "请提供完整的参数列表");
                break;
            case "10015":
                callback.onFailed(what, "请求参数不合法");
                break;
            case "10016":
                // This is the second and last code that is sent to tokenExpire; the rest of the
                // known error codes use onFailed.
                callback.tokenExpire(what, "身份验证过期");
                break;
            case "10017":
                callback.onFailed(what, "获取token失败");
                break;
            case "10018":
                callback.onFailed(what, "设备不属于该主机");
                break;
            case "11000":
                callback.onFailed(what, "服务器数据库发生错误");
                break;
            case "11001":
                callback.onFailed(what, "服务器缓存数据库发生错误");
                break;
            case "12019":
                callback.onFailed(what, "修改主机信息失败");
                break;
            case "12020":
                callback.onFailed(what, "添加作物失败");
                break;
            case "12021":
                callback.onFailed(what, "更新作物失败");
                break;
            case "12022":
                callback.onFailed(what, "删除作物失败");
                break;
            case "12023":
                callback.onFailed(what, "结束批次失败");
                break;
            case "12050":
                callback.onFailed(what, "请提供策略ID");
                break;
            case "12051":
                callback.onFailed(what, "数据库中无该策略");
                break;
            case "12052":
                callback.onFailed(what, "该策略不属于您");
                break;
            case "12053":
                callback.onFailed(what, "该策略正在使用中");
                break;
            case "12062":// treated as success
                return true;
            // The 1206x cases sit ahead of 12054 in the source. Order does not change the result,
            // because each String label may appear only once in a switch and a match jumps
            // straight to its case.
            case "12063":
                callback.onFailed(what, "策略推送撤销失败，已经推送至主机");
                break;
            case "12064":
                callback.onFailed(what, "未做推送，无需撤销");
                break;
            case "12054":
                callback.onFailed(what, "该主机未设置策略");
                break;
            // This gives the same text as 12052, so the message alone does not tell the caller
            // which of the two codes arrived.
            case "12055":
                callback.onFailed(what, "该策略不属于您");
                break;
            case "12056":
                callback.onFailed(what, "Led显示内容过长");
                break;
            case "12057":
                callback.onFailed(what, "查无此主机的位置");
                break;
            case "14001":
                callback.onFailed(what, "该摄像头不存在");
                break;
            case "14002":
                callback.onFailed(what, "该摄像头不支持溯源拍照");
                break;
            case "15001":
                callback.onFailed(what, "请提供待删除事件ID信息");
                break;
            default:
                // Codes not listed still produce a failure rather than being ignored. The raw code
                // is appended so it stays visible in the message.
                callback.onFailed(what, ERROR_HINT + result);
                break;
        }
        // Reached only through a break, so false always follows one callback call.
        return false;
    }


    /**
     * Maps a code to its message with no callback and no success flag. Only "1" has a success
     * message here. "200" and "12062", which result treats as success, are not listed, so they
     * take the default branch and come back as ERROR_HINT plus the code. A null result throws
     * NullPointerException, as it does in result.
     */
    public static String resultMsg(String result) {
        String msg;
        switch (result) {
            case "1":
                msg = "成功";
                break;
            case "10001":
                msg = "请先登录";
                break;
            case "10002":
                msg = "请提供合法的主机SN号";
                break;
            case "10003":
                msg = "请提供合法的终端设备SN号";
                break;
            case "10004":
                msg = "该主机不属于您";
                break;
            case "10005":
                msg = "请提供合法的用户名";
                break;
            case "10006":
                msg = "请填写密码";
                break;
            case "10007":
                msg = "请提供open_id";
                break;
            case "10008":
                msg = "用户名和密码验证失败";
                break;
            case "10009":
                msg = "不支持的三方登录类型";
                break;
            case "10010":
                msg = "该用户已经被绑定";
                break;
            case "10011":
                msg = "请提供合法的摄像头SN号";
                break;
            case "10012":
                msg = "该摄像头不属于您";
                break;
            case "10013":
                msg = "请提供合法的设备类型";
                break;
            case "10014":
                msg = "请提供完整的参数列表";
                break;
            case "10015":
                msg = "请求参数不合法";
                break;
            case "10016":
                msg = "身份验证过期";
                break;
            case "10017":
                msg = "获取token失败";
                break;
            case "10018":
                msg = "设备不属于该主机";
                break;
            case "11000":
                msg = "服务器数据库发生错误";
                break;
            case "11001":
                msg = "服务器缓存数据库发生错误";
                break;
            case "12019":
                msg = "修改主机信息失败";
                break;
            case "12020":
                msg = "添加作物失败";
                break;
            case "12021":
                msg = "更新作物失败";
                break;
            case "12022":
                msg = "删除作物失败";
                break;
            case "12023":
                msg = "结束批次失败";
                break;
            case "12050":
                msg = "请提供策略ID";
                break;
            case "12051":
                msg = "数据库中无该策略";
                break;
            case "12052":
                msg = "该策略不属于您";
                break;
            case "12053":
                msg = "该策略正在使用中";
                break;
            case "12063":
                msg = "策略推送撤销失败，已经推送至主机";
                break;
            case "12064":
                msg = "未做推送，无需撤销";
                break;
            case "12054":
                msg = "该主机未设置策略";
                break;
            case "12055":
                msg = "该策略不属于您";
                break;
            case "12056":
                msg = "Led显示内容过长";
                break;
            case "12057":
                msg = "查无此主机的位置";
                break;
            case "14001":
                msg = "该摄像头不存在";
                break;
            case "14002":
                msg = "该摄像头不支持溯源拍照";
                break;
            case "15001":
                msg = "请提供待删除事件ID信息";
                break;
            default:
                // For unknown codes this is the same text that result's default branch passes to
                // onFailed.
                msg = ERROR_HINT + result;
                break;
        }
        return msg;
    }
}
