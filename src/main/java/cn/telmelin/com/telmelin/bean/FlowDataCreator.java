/*
 * Parcelable creator that rebuilds FlowData objects by passing the Parcel to FlowData's Parcel
 * constructor. It also allocates typed FlowData arrays of the requested size.
 */
package cn.telmelin.com.telmelin.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class FlowDataCreator implements Parcelable.Creator {
  FlowDataCreator() {
  }

  public FlowData createFromParcel(Parcel parcel) {
    return readFlowData(parcel);
  }

  public FlowData[] newArray(int i) {
    return newFlowDataArray(i);
  }

  public FlowData[] newFlowDataArray(int size) {
    return new FlowData[size];
  }

  public FlowData readFlowData(Parcel parcel) {
    return new FlowData(parcel);
  }
}
