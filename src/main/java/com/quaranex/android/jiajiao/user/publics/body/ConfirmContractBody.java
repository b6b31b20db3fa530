/*
 * Request body that confirms a service contract. Both constructors sign it with the user's
 * credentials as their last step.
 */
package com.quaranex.android.jiajiao.user.publics.body;

import com.google.gson.annotations.SerializedName;

public class ConfirmContractBody extends HeaderBody {

    @SerializedName("service_id")
    private int serviceId;
    @SerializedName("contract_type")
    private int contractType;
    @SerializedName("provide_summary")
    private int provideSummary;
    @SerializedName("provide_recording")
    private int provideRecording;
    @SerializedName("target")
    private String target;
    @SerializedName("target_bonus")
    private String targetBonus;
    @SerializedName("deadline")
    private String deadline;

    /**
     * Short form: only the service id and contract type are set. The int options stay 0 and are
     * still sent, while the null strings are left out by Gson's default.
     */
    public ConfirmContractBody(int serviceId, int contractType) {
        this.serviceId = serviceId;
        this.contractType = contractType;
        initData(true);
    }

    /**
     * Full form: also carries the summary and recording flags and the target, bonus and deadline
     * strings exactly as given.
     */
    public ConfirmContractBody(int serviceId, int contractType, int provideSummary, int provideRecording, String target, String targetBonus, String deadline) {
        this.serviceId = serviceId;
        this.contractType = contractType;
        this.provideSummary = provideSummary;
        this.provideRecording = provideRecording;
        this.target = target;
        this.targetBonus = targetBonus;
        this.deadline = deadline;
        initData(true);
    }
}
