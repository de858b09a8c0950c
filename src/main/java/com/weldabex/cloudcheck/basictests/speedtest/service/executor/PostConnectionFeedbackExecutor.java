/*
 * Sends the user's feedback on a tested connection to the server. parseParams turns the bundle
 * into a ConnectionFeedbackComment, with the commentable type fixed to "Connection" and defaults
 * for a missing comment or issue list. executeImpl posts it with the access token prepared by the
 * base class, reports success as RESULT true, and runs the analytics callback that BaseExecutor
 * registers.
 */
package com.weldabex.cloudcheck.basictests.speedtest.service.executor;

import android.content.Context;
import android.os.Bundle;

import com.weldabex.cloudcheck.basictests.speedtest.common.model.ConnectionFeedbackComment;
import com.weldabex.cloudcheck.basictests.speedtest.common.services.request.ConnectionFeedbackCommentRequest;
import com.weldabex.cloudcheck.basictests.speedtest.common.services.response.GenericServerResponse;
import com.weldabex.cloudcheck.basictests.speedtest.service.CloudcheckServiceException;
import com.weldabex.cloudcheck.basictests.sync.ServiceException;
import com.weldabex.cloudcheck.cloudcheckmobilesdk.server.requests.BaseAbstractRequest;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;

public class PostConnectionFeedbackExecutor extends BaseAbstractExecutor {

    private static final String TAG = PostConnectionFeedbackExecutor.class.getSimpleName();
    private static final String BASE_COMMENT_CONNECTION = "Connection";

    private static BaseAbstractExecutor.OnPostExecute<GenericServerResponse> onPostExecute;
    private ConnectionFeedbackComment mComment;

    public static void setOnPostExecute(BaseAbstractExecutor.OnPostExecute<GenericServerResponse> onPostExecute) {
        PostConnectionFeedbackExecutor.onPostExecute = onPostExecute;
    }

    @Override
    protected void parseParams(Bundle bundle) throws ServiceException {

        // TEST_ID becomes the commentable id. It and the rating, ISP and service plan are passed
        // on as given, including null.
        String commentableId = bundle.getString("TEST_ID");
        String overalRate = bundle.getString("OVERAL_RATING");
        String comment = bundle.getString("COMMENT");
        String[] issues = bundle.getStringArray("ISSUES");
        String isp = bundle.getString("ISP");
        String servicePlan = bundle.getString("SERVICE_PLAN");

        // A missing comment is sent as the empty string.
        if (comment == null) {
            comment = "";
        }

        // Missing issues become a one-element array holding "" rather than an empty array, so the
        // comment always carries one issue entry.
        if (issues == null) {
            issues = new String[]{""};
        }

        mComment = new ConnectionFeedbackComment();
        mComment.setCommentableId(commentableId);
        mComment.setOveralRate(overalRate);
        mComment.setComment(comment);
        mComment.setCommentableType(BASE_COMMENT_CONNECTION);
        mComment.setIssues(issues);
        mComment.setIsp(isp);
        mComment.setServicePlan(servicePlan);

    }

    @Override
    protected Bundle executeImpl(Context context) throws ServiceException {

        // Constructed outside the try, so a failure in the constructor is not mapped to
        // ERROR_POST_FEEDBACK_COMMENT.
        BaseAbstractRequest<GenericServerResponse> request =
                new ConnectionFeedbackCommentRequest(context, mComment);
        try {
            GenericServerResponse response = request.executeRequest(mAccessToken);


            if (response.getCode() == 1000) {

                mReturnValues.putBoolean("RESULT", true);

                if (onPostExecute != null) {
                    onPostExecute.onPostExecute(response, context);
                }

            } else {
                throw new ServiceException(CloudcheckServiceException.ERROR_POST_FEEDBACK_COMMENT);
            }
        } catch (Exception e) {
            // Every exception in the try, including the ServiceException for a non-1000 code, is
            // logged at debug level and replaced by ERROR_POST_FEEDBACK_COMMENT.
            BaseCloudcheckLogger.debug(TAG, e.getMessage());
            throw new ServiceException(CloudcheckServiceException.ERROR_POST_FEEDBACK_COMMENT);
        }

        return mReturnValues;
    }
}
