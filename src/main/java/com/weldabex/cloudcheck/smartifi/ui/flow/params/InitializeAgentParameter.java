/*
 * Reports one step of an agent initialization sequence, named by the InitializationProgress enum,
 * along with the section and event state. writeToParcel writes the base section and state, then
 * the state again, then the serialized status. The Parcel constructor must read all four in that
 * order so that the status is read from the right position.
 */
package com.weldabex.cloudcheck.smartifi.ui.flow.params;

import android.os.Parcel;

public class InitializeAgentParameter extends Parameters {
    /**
     * Constants travel through Java serialization, so the reading side needs this same enum class;
     * a null status reads back as null.
     */
    public enum InitializationProgress {
        GETTING_PRE_BUNDLED_PRESENCE,
        GETTING_ROUTER_INFO,
        GETTING_WRAPPER_INFO,
        INSTALL_AGENT,
        CHECK_AGENT_PRESENT,
        LOADING,
        ENABLING_PRE_BUNDLED_AGENT,
        CHECK_AGENT_ENABLED,
        DISABLING_PRE_BUNDLED_AGENT
    }

    private InitializationProgress mStatus;

    public InitializeAgentParameter(final int eventState, final InitializationProgress status) {
        super(eventState);
        mStatus = status;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(eventState);
        dest.writeSerializable(mStatus);
    }

    /**
     * Reads the section and the state, then the serialized status.
     */
    public InitializeAgentParameter(Parcel in) {
        super(in);
        // writeToParcel writes the state a second time after the base fields; that copy is skipped.
        in.readInt();
        mStatus = (InitializationProgress) in.readSerializable();
    }

    @SuppressWarnings("unused")
    public static final Creator<InitializeAgentParameter> CREATOR = new Creator<InitializeAgentParameter>() {
        @Override
        public InitializeAgentParameter createFromParcel(Parcel in) {
            return new InitializeAgentParameter(in);
        }

        @Override
        public InitializeAgentParameter[] newArray(int size) {
            return new InitializeAgentParameter[size];
        }
    };

    public InitializationProgress getStatus(){
        return mStatus;
    }
}
