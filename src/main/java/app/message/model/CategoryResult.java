/*
 * Carries one page of FaqCategory items together with its Pagination, and moves both through an
 * Android Parcel after the fields that BaseModel writes. The parcel constructor must read values
 * in exactly the order writeToParcel writes them.
 */
package app.message.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import brinoria.r960c017c.m21339b33.k95b3d496.model.BaseModel;

public class CategoryResult extends BaseModel {

  private List<FaqCategory>     categories;
  private Pagination pagination;

  public CategoryResult() {
  }

  /**
   * Reads the BaseModel part first, then the category list, then the pagination, mirroring
   * writeToParcel; a change to either order must be made in the other too.
   */
  protected CategoryResult(Parcel in) {
    super(in);
    categories = in.createTypedArrayList(FaqCategory.CREATOR);
    pagination = in.readParcelable(Pagination.class.getClassLoader());
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeTypedList(categories);
    dest.writeParcelable(pagination, flags);
  }

  public static final Parcelable.Creator<CategoryResult> CREATOR = new Parcelable.Creator<CategoryResult>() {
    public CategoryResult createFromParcel(Parcel source) {
      return new CategoryResult(source);
    }

    public CategoryResult[] newArray(int size) {
      return new CategoryResult[size];
    }
  };

  /**
   * Returns the stored list itself, so changes a caller makes to it show up in this object.
   */
  public List<FaqCategory> getCategoryList() {
    return categories;
  }

  public Pagination getPagination() {
    return pagination;
  }

  public void setPagination(Pagination pagination) {
    this.pagination = pagination;
  }
}
