package brinoria.r960c017c.m21339b33.k95b3d496.service.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import brinoria.r960c017c.m21339b33.k95b3d496.model.BaseModel;
import app.message.model.FaqCategory;
import app.message.model.Pagination;

/**
 * One page of the FAQ categories.
 */
public class CategoryResponse extends BaseModel {
    private List<FaqCategory> categories;
    private Pagination pagination;

    public CategoryResponse() {
    }

    protected CategoryResponse(Parcel in) {
        super(in);
        categories = in.createTypedArrayList(FaqCategory.CREATOR);
        pagination = in.readParcelable(Pagination.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(categories);
        dest.writeParcelable(pagination, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<CategoryResponse> CREATOR = new Parcelable.Creator<CategoryResponse>() {
        @Override
        public CategoryResponse createFromParcel(Parcel source) {
            return new CategoryResponse(source);
        }

        @Override
        public CategoryResponse[] newArray(int size) {
            return new CategoryResponse[size];
        }
    };

    public List<FaqCategory> getCategories() {
        return categories;
    }

}
