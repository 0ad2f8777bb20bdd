/*
 * Empty extension of protobuf's MessageLiteOrBuilder that declares no accessors of its own.
 */
package cn.telmelin.com.telmelin.calibrate.cloud;

import com.google.protobuf.MessageLiteOrBuilder;

public interface CalibrateResponseOrBuilder
    extends MessageLiteOrBuilder {
}
