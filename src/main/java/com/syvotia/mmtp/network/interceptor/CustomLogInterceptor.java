/*
 * Collects the line-by-line output of an HTTP logging interceptor into one buffer and prints it as
 * a single log entry when the response ends, pretty-printing any line that looks like a JSON
 * object or array.
 */
package com.syvotia.mmtp.network.interceptor;

import com.syvotia.mmtp.common.utils.JsonUtils;
import com.syvotia.mmtp.common.utils.LogUtils;
import com.syvotia.mmtp.common.utils.UnicodeUtils;

import okhttp3.logging.HttpLoggingInterceptor;

public class CustomLogInterceptor implements HttpLoggingInterceptor.Logger {

    private StringBuilder mMessage = new StringBuilder();

    @Override
    public void log(String message) {
        // 请求或者响应开始
        if (message.startsWith("--> POST")) {
            // Only a POST start line clears the buffer; lines from other requests are appended to
            // what it already holds.
            mMessage.setLength(0);
        }
        // 以{}或者[]形式的说明是响应结果的json数据，需要进行格式化
        if ((message.startsWith("{") && message.endsWith("}"))
                || (message.startsWith("[") && message.endsWith("]"))) {
            message = JsonUtils.formatJson(UnicodeUtils.decodeUnicode(message));
        }
        mMessage.append(message.concat("\n"));
        // 响应结束，打印整条日志
        if (message.startsWith("<-- END HTTP")) {
            LogUtils.i(mMessage.toString());
        }
    }
}
