package cn.telmelin.com.telmelin.calibrate.cloud;

/*
  校准接口数据解析类方法
    FlowCalibrationInternational
    1.CalibRequest 请求校准数据
    2.CalibResponse 校准响应数据
 */
public final class FlowCalibrationInternational {

}
