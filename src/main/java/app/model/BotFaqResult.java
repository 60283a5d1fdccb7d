/*
 * Parcelable wrapper that carries one BotFAQ on top of the BaseModel data. writeToParcel writes
 * the BaseModel part before the BotFAQ, and the Parcel constructor reads them in that same order,
 * so the two must change together. CREATOR rebuilds instances through that constructor.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import brinoria.r960c017c.m21339b33.k95b3d496.model.BaseModel;
import brinoria.r960c017c.m21339b33.k95b3d496.model.BotFAQ;

public class BotFaqResult extends BaseModel {
    private BotFAQ botFAQ;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.botFAQ, flags);
    }

    public BotFaqResult() {
    }

    public BotFAQ getBotFAQ() {
        return this.botFAQ;
    }

    public void setBotFAQ(BotFAQ faq) {
        this.botFAQ = faq;
    }

    protected BotFaqResult(Parcel in) {
        super(in);
        // BotFAQ's class loader is passed so the nested Parcelable's class can be found while
        // reading.
        this.botFAQ = in.readParcelable(BotFAQ.class.getClassLoader());
    }

    public static final Parcelable.Creator<BotFaqResult> CREATOR = new Parcelable.Creator<BotFaqResult>() {
        @Override
        public BotFaqResult createFromParcel(Parcel source) {
            return new BotFaqResult(source);
        }

        @Override
        public BotFaqResult[] newArray(int size) {
            return new BotFaqResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

}
