package cn.telmelin.com.telmelin.calibrate.cloud;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;

/**
 * Lite message for the calibration response: result (field 1, int), then total, used and balance
 * (fields 2 to 4, long). Only result is required. The three amounts may be absent, in which case
 * their getters return 0, so use hasTotal, hasUsed and hasBalance to tell absent from zero.
 */
public final class FlowCalibrationInternational$CalibResponse extends GeneratedMessageLite
  implements CalibResponseOrBuilder
{
  private static final FlowCalibrationInternational$CalibResponse DEFAULT_INSTANCE = new FlowCalibrationInternational$CalibResponse(true);
  public static final int BALANCE_FIELD_NUMBER = 4;
  /**
   * Tri-state cache: -1 means not yet checked, 0 means result is missing, and 1 means complete. It
   * is never reset.
   */
  private byte memoizedIsInitialized = -1;
  private int memoizedSerializedSize = -1;
  public static final int TOTAL_FIELD_NUMBER = 2;
  public static final int RESULT_FIELD_NUMBER = 1;
  private static final long serialVersionUID = 0L;
  public static Parser PARSER = new CalibResponseParser();
  final ByteString unknownFields;
  int bitField0_;
  public static final int USED_FIELD_NUMBER = 3;
  int result_;
  long total_;
  long used_;
  long balance_;

  static
  {
    // The boolean constructor leaves the fields unset, so the zero defaults are applied here.
    DEFAULT_INSTANCE.initFields();
  }

  // Reads the message tag by tag; fields it does not know are kept in unknownFields.
  private FlowCalibrationInternational$CalibResponse(CodedInputStream paramCodedInputStream, ExtensionRegistryLite paramExtensionRegistryLite)
    throws InvalidProtocolBufferException
  {
    // Defaults are set first, so any field missing from the input reads as 0 with its presence bit
    // clear.
    initFields();
    ByteString.Output localOutput = ByteString.i();
    CodedOutputStream localCodedOutputStream = CodedOutputStream.newInstance(localOutput);
    boolean bool = false;
    try
    {
      while (!bool)
      {
        int i = paramCodedInputStream.a();
        // Tags 8, 16, 24 and 32 are fields 1 to 4 with wire type 0, since field number * 8 + 0
        // gives 8, 16, 24, 32. A repeated field overwrites the earlier value.
        switch (i)
        {
        case 0:
          bool = true;
          break;
        // Unrecognized tags are copied into localOutput. A false return from parseUnknownField
        // ends the loop.
        default:
          if (parseUnknownField(paramCodedInputStream, localCodedOutputStream, paramExtensionRegistryLite, i))
            continue;
          bool = true;
          break;
        case 8:
          this.bitField0_ |= 1;
          this.result_ = paramCodedInputStream.f();
          break;
        case 16:
          this.bitField0_ |= 2;
          this.total_ = paramCodedInputStream.e();
          break;
        case 24:
          this.bitField0_ |= 4;
          this.used_ = paramCodedInputStream.e();
          break;
        case 32:
          this.bitField0_ |= 8;
          this.balance_ = paramCodedInputStream.e();
        }
      }
    }
    catch (InvalidProtocolBufferException localInvalidProtocolBufferException)
    {
      // The partly read message is attached so callers can see what was read before the failure.
      throw localInvalidProtocolBufferException.setUnfinishedMessage(this);
    }
    catch (IOException localIOException)
    {
      throw new InvalidProtocolBufferException(localIOException.getMessage()).setUnfinishedMessage(this);
    }
    finally
    {
      // unknownFields is final and must be assigned on every exit path, so it is set in the inner
      // finally, and an IOException at this step is ignored.
      try
      {
        localCodedOutputStream.a();
      }
      catch (IOException localIOException1)
      {
      }
      finally
      {
        this.unknownFields = localOutput.a();
      }
      makeExtensionsImmutable();
    }
  }

  public Parser getParserForType()
  {
    return PARSER;
  }

  public boolean hasResult()
  {
    return (this.bitField0_ & 0x1) == 1;
  }

  public int getResult()
  {
    return this.result_;
  }

  public boolean hasTotal()
  {
    return (this.bitField0_ & 0x2) == 2;
  }

  public long getTotal()
  {
    return this.total_;
  }

  public boolean hasUsed()
  {
    return (this.bitField0_ & 0x4) == 4;
  }

  public long getUsed()
  {
    return this.used_;
  }

  public boolean hasBalance()
  {
    return (this.bitField0_ & 0x8) == 8;
  }

  public long getBalance()
  {
    return this.balance_;
  }

  private FlowCalibrationInternational$CalibResponse(GeneratedMessageLite.Builder paramBuilder)
  {
    super(paramBuilder);
    this.unknownFields = paramBuilder.s();
  }

  private FlowCalibrationInternational$CalibResponse(boolean paramBoolean)
  {
    this.unknownFields = ByteString.a;
  }

  public static FlowCalibrationInternational$CalibResponse getDefaultInstance()
  {
    return DEFAULT_INSTANCE;
  }

  public FlowCalibrationInternational$CalibResponse getDefaultInstanceForType()
  {
    return DEFAULT_INSTANCE;
  }

  private void initFields()
  {
    this.result_ = 0;
    this.total_ = 0L;
    this.used_ = 0L;
    this.balance_ = 0L;
  }

  /**
   * Only result is required here. Total, used and balance do not affect the check.
   */
  public final boolean isInitialized()
  {
    byte b = this.memoizedIsInitialized;
    if (b == 1)
      return true;
    if (b == 0)
      return false;
    if (!hasResult())
    {
      this.memoizedIsInitialized = 0;
      return false;
    }
    this.memoizedIsInitialized = 1;
    return true;
  }

  /**
   * Writes present fields in field-number order, then the retained unknown bytes. A zero with its
   * presence bit set is still written.
   */
  public void writeTo(CodedOutputStream paramCodedOutputStream)
    throws IOException
  {
    // Fills the size cache before writing. The returned value is not used.
    getSerializedSize();
    if ((this.bitField0_ & 0x1) == 1)
      paramCodedOutputStream.a(1, this.result_);
    if ((this.bitField0_ & 0x2) == 2)
      paramCodedOutputStream.a(2, this.total_);
    if ((this.bitField0_ & 0x4) == 4)
      paramCodedOutputStream.a(3, this.used_);
    if ((this.bitField0_ & 0x8) == 8)
      paramCodedOutputStream.a(4, this.balance_);
    paramCodedOutputStream.c(this.unknownFields);
  }

  /**
   * Computed once and cached. This is valid only because the instance does not change after
   * construction.
   */
  public int getSerializedSize()
  {
    int i = this.memoizedSerializedSize;
    if (i != -1)
      return i;
    i = 0;
    if ((this.bitField0_ & 0x1) == 1)
      i += CodedOutputStream.b(1, this.result_);
    if ((this.bitField0_ & 0x2) == 2)
      i += CodedOutputStream.b(2, this.total_);
    if ((this.bitField0_ & 0x4) == 4)
      i += CodedOutputStream.b(3, this.used_);
    if ((this.bitField0_ & 0x8) == 8)
      i += CodedOutputStream.b(4, this.balance_);
    i += this.unknownFields.a();
    this.memoizedSerializedSize = i;
    return i;
  }

  protected Object writeReplace()
  {
    return super.writeReplace();
  }

  public static FlowCalibrationInternational$CalibResponse parseFrom(ByteString paramByteString)
    throws InvalidProtocolBufferException
  {
    return (FlowCalibrationInternational$CalibResponse)PARSER.b(paramByteString);
  }

  public static FlowCalibrationInternational$CalibResponse parseFrom(ByteString paramByteString, ExtensionRegistryLite paramExtensionRegistryLite)
    throws InvalidProtocolBufferException
  {
    return (FlowCalibrationInternational$CalibResponse)PARSER.c(paramByteString, paramExtensionRegistryLite);
  }

  public static FlowCalibrationInternational$CalibResponse parseFrom(byte[] paramArrayOfByte)
    throws InvalidProtocolBufferException
  {
    return (FlowCalibrationInternational$CalibResponse)PARSER.b(paramArrayOfByte);
  }

  public static FlowCalibrationInternational$CalibResponse parseFrom(byte[] paramArrayOfByte, ExtensionRegistryLite paramExtensionRegistryLite)
    throws InvalidProtocolBufferException
  {
    return (FlowCalibrationInternational$CalibResponse)PARSER.b(paramArrayOfByte, paramExtensionRegistryLite);
  }

  public static FlowCalibrationInternational$CalibResponse parseFrom(InputStream paramInputStream)
    throws InvalidProtocolBufferException
  {
    return (FlowCalibrationInternational$CalibResponse)PARSER.d(paramInputStream);
  }

  public static FlowCalibrationInternational$CalibResponse parseFrom(InputStream paramInputStream, ExtensionRegistryLite paramExtensionRegistryLite)
    throws InvalidProtocolBufferException
  {
    return (FlowCalibrationInternational$CalibResponse)PARSER.f(paramInputStream, paramExtensionRegistryLite);
  }

  public static FlowCalibrationInternational$CalibResponse parseDelimitedFrom(InputStream paramInputStream)
    throws InvalidProtocolBufferException
  {
    return (FlowCalibrationInternational$CalibResponse)PARSER.c(paramInputStream);
  }

  public static FlowCalibrationInternational$CalibResponse parseDelimitedFrom(InputStream paramInputStream, ExtensionRegistryLite paramExtensionRegistryLite)
    throws InvalidProtocolBufferException
  {
    return (FlowCalibrationInternational$CalibResponse)PARSER.e(paramInputStream, paramExtensionRegistryLite);
  }

  public static FlowCalibrationInternational$CalibResponse parseFrom(CodedInputStream paramCodedInputStream)
    throws InvalidProtocolBufferException
  {
    return (FlowCalibrationInternational$CalibResponse)PARSER.b(paramCodedInputStream);
  }

  public static FlowCalibrationInternational$CalibResponse parseFrom(CodedInputStream paramCodedInputStream, ExtensionRegistryLite paramExtensionRegistryLite)
    throws InvalidProtocolBufferException
  {
    return (FlowCalibrationInternational$CalibResponse)PARSER.d(paramCodedInputStream, paramExtensionRegistryLite);
  }

  public static CalibResponseBuilder newBuilder()
  {
    return CalibResponseBuilder.create();
  }

  public CalibResponseBuilder newBuilderForType()
  {
    return newBuilder();
  }

  public static CalibResponseBuilder newBuilder(FlowCalibrationInternational$CalibResponse paramCalibResponse)
  {
    return newBuilder().mergeFrom(paramCalibResponse);
  }

  public CalibResponseBuilder toBuilder()
  {
    return newBuilder(this);
  }
}
