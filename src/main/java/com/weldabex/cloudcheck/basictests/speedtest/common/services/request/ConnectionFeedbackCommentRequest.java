/*
 * Sends a ConnectionFeedbackComment to the server's feedback comment endpoint and reads the reply
 * as a GenericServerResponse. The constructor rejects a null comment. prepareUrl builds the
 * address from the current running environment. executeRequestImpl uses the verb from
 * BaseServicesAPI.Comment and sends the comment as the body.
 */
package com.weldabex.cloudcheck.basictests.speedtest.common.services.request;

import android.content.Context;

import com.weldabex.cloudcheck.basictests.speedtest.common.model.ConnectionFeedbackComment;
import com.weldabex.cloudcheck.basictests.speedtest.common.services.response.GenericServerResponse;
import com.weldabex.cloudcheck.cloudcheckmobilesdk.server.BaseServicesAPI;
import com.weldabex.cloudcheck.cloudcheckmobilesdk.server.requests.BaseAbstractRequest;
import com.weldabex.cloudcheck.common.enviroment.BaseRunningEnvironmentManager;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Token;

/**
 * Class for sending the feedback comment to the server
 */
public class ConnectionFeedbackCommentRequest extends BaseAbstractRequest<GenericServerResponse> {

    private ConnectionFeedbackComment mComment;

    public ConnectionFeedbackCommentRequest(Context context, ConnectionFeedbackComment comment) {
        super(context);
        // The check runs after super(context), so a null comment fails only once the base class is
        // set up; the comment can never be null when executeRequestImpl puts it in the body.
        if (comment == null) {
            throw new IllegalArgumentException("The comment to post can not be null");
        }
        mComment = comment;
    }

    @Override
    protected GenericServerResponse executeRequestImpl(Token token) throws Exception {
        mHttpBuilder.urlTarget(mUrl);
        mHttpBuilder.headerParams(mHeaderParameter);
        mHttpBuilder.bodyValue(mComment);

        mHttpManager = mHttpBuilder.build(BaseServicesAPI.Comment.VERB);
        return mHttpManager.execute(GenericServerResponse.class);
    }

    @Override
    protected String prepareUrl() {
        // The base URL is joined without adding a separator, so it must end with a slash: base
        // "X/" gives "X/api/v2/feedback/comment".
        return BaseRunningEnvironmentManager.getRunningEnvironmentManager(mContext)
            .getEnvironment().getUrl() + "api/v2/feedback/comment" ;
    }
}
