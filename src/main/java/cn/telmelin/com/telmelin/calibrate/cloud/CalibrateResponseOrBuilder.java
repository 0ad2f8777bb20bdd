package cn.telmelin.com.telmelin.calibrate.cloud;

import com.google.protobuf.ah;

public interface CalibrateResponseOrBuilder
    extends ah  {
}
