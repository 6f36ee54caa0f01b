/*
 * Shows a crash report in its own activity. reportError turns the throwable's stack trace into
 * text, logs it and starts this activity with the ErrorInfo and the trace as intent extras.
 * onCreate then reads both back and shows them in one scrolling TextView.
 */
package org.bravoza.tube.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;

/** Shows an error report: what went wrong, during which action and request, and where. */
public class ErrorActivity extends AppCompatActivity {
    /**
     * Extra keys shared by the sender, reportError, and the reader, onCreate.
     */
    public static final String ERROR_INFO = "error_info";
    public static final String ERROR_TRACE = "error_trace";

    /**
     * The Log.e line names the action and the class passed as returnActivity. The trace is sent as
     * plain text because a String extra needs no serialization of the throwable.
     */
    public static void reportError(Context context, Throwable e, Class returnActivity, View rootView,
                                   ErrorInfo errorInfo) {
        StringWriter trace = new StringWriter();
        e.printStackTrace(new PrintWriter(trace));
        Log.e("ErrorActivity", "Error while " + errorInfo.userAction + " in " + returnActivity, e);
        context.startActivity(new Intent(context, ErrorActivity.class)
                .putExtra(ERROR_INFO, errorInfo)
                .putExtra(ERROR_TRACE, trace.toString()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ErrorInfo travels as a Serializable extra, so it comes back as a copy and must be cast.
        ErrorInfo errorInfo = (ErrorInfo) getIntent().getSerializableExtra(ERROR_INFO);
        TextView report = new TextView(this);
        // The report is laid out as message, blank line, user action, line break, request, blank
        // line, trace. For UI_ERROR it reads "<message>\n\nUI_ERROR\n<request>\n\n<trace>", since
        // an enum prints its name.
        report.setText(getString(errorInfo.message) + "\n\n" + errorInfo.userAction + "\n"
                + errorInfo.request + "\n\n" + getIntent().getStringExtra(ERROR_TRACE));
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(report);
        setContentView(scrollView);
    }

    /**
     * The fields are final and set only through make, so an ErrorInfo is fixed once built. message
     * is a string resource id, not text; onCreate resolves it with getString.
     */
    public static class ErrorInfo implements Serializable {
        public final UserAction userAction;
        public final String serviceName;
        public final String request;
        public final int message;

        private ErrorInfo(UserAction userAction, String serviceName, String request, int message) {
            this.userAction = userAction;
            this.serviceName = serviceName;
            this.request = request;
            this.message = message;
        }

        public static ErrorInfo make(UserAction userAction, String serviceName, String request, int message) {
            return new ErrorInfo(userAction, serviceName, request, message);
        }
    }
}
