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
 * Lite message for the calibration request. It has ten fields, numbered 1 to 10. Each field's
 * presence bit in bitField0_ is 1 << (field number - 1), so versioncode uses 0x1 and cityname uses
 * 0x200.
 */
public final class FlowCalibrationInternational$CalibRequest extends GeneratedMessageLite
  implements CalibRequestOrBuilder
{
  private static final FlowCalibrationInternational$CalibRequest DEFAULT_INSTANCE = new FlowCalibrationInternational$CalibRequest(true);
  public static final int ISOCOUNTRYCODE_FIELD_NUMBER = 9;
  public static final int MCC_FIELD_NUMBER = 8;
  public static final int CITYNAME_FIELD_NUMBER = 10;
  public static final int VERSIONCODE_FIELD_NUMBER = 1;
  /**
   * Tri-state cache: -1 means not yet checked, 0 means a required field is missing, and 1 means
   * complete. It is never reset, so it depends on the instance not changing after construction.
   */
  private byte memoizedIsInitialized = -1;
  /**
   * -1 means the size has not been computed yet. The cached size is never cleared.
   */
  private int memoizedSerializedSize = -1;
  public static final int CITYCODE_FIELD_NUMBER = 3;
  public static final int QCODE_FIELD_NUMBER = 4;
  long versioncode_;
  private static final long serialVersionUID = 0L;
  public static final int QNUMBER_FIELD_NUMBER = 2;
  public static final int ISP_FIELD_NUMBER = 7;
  public static final int SMS_FIELD_NUMBER = 6;
  public static final int ISPBRAND_FIELD_NUMBER = 5;
  public static Parser PARSER = new CalibRequestParser();
  final ByteString unknownFields;
  int bitField0_;
  /**
   * Each string field holds either a String or a ByteString. The getters below convert between the
   * two forms on demand.
   */
  Object qNumber_;
  Object citycode_;
  Object qCode_;
  int ispBrand_;
  Object sms_;
  int isp_;
  Object mcc_;
  Object isoCountryCode_;
  Object cityname_;

  /**
   * The boolean constructor leaves the fields unset, so the defaults are filled in here. Without
   * this, the string fields of the default instance would be null and the string getters would
   * fail on them.
   */
  static
  {
    DEFAULT_INSTANCE.initFields();
  }

  // Reads the message tag by tag; fields it does not know are kept in unknownFields.
  private FlowCalibrationInternational$CalibRequest(CodedInputStream paramCodedInputStream, ExtensionRegistryLite paramExtensionRegistryLite)
    throws InvalidProtocolBufferException
  {
    // Defaults are set first. A field absent from the input then reads as zero or the empty
    // string, with its presence bit clear.
    initFields();
    ByteString.Output localOutput = ByteString.i();
    CodedOutputStream localCodedOutputStream = CodedOutputStream.newInstance(localOutput);
    boolean bool = false;
    try
    {
      while (!bool)
      {
        int i = paramCodedInputStream.a();
        // Each case is a wire tag, computed as field number * 8 + wire type. For example, 8 is
        // field 1 as a varint, 18 is field 2 length-delimited, and 82 is field 10
        // length-delimited. A field repeated in the input is overwritten, so the last value wins.
        switch (i)
        {
        // Tag 0 marks the end of the input.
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
          this.versioncode_ = paramCodedInputStream.e();
          break;
        case 18:
          // The field is stored as raw bytes here. Conversion to String is left to the getter.
          ByteString localByteString1 = paramCodedInputStream.l();
          this.bitField0_ |= 2;
          this.qNumber_ = localByteString1;
          break;
        case 26:
          ByteString localByteString2 = paramCodedInputStream.l();
          this.bitField0_ |= 4;
          this.citycode_ = localByteString2;
          break;
        case 34:
          ByteString localByteString3 = paramCodedInputStream.l();
          this.bitField0_ |= 8;
          this.qCode_ = localByteString3;
          break;
        case 40:
          this.bitField0_ |= 16;
          this.ispBrand_ = paramCodedInputStream.f();
          break;
        case 50:
          ByteString localByteString4 = paramCodedInputStream.l();
          this.bitField0_ |= 32;
          this.sms_ = localByteString4;
          break;
        case 56:
          this.bitField0_ |= 64;
          this.isp_ = paramCodedInputStream.f();
          break;
        case 66:
          ByteString localByteString5 = paramCodedInputStream.l();
          this.bitField0_ |= 128;
          this.mcc_ = localByteString5;
          break;
        case 74:
          ByteString localByteString6 = paramCodedInputStream.l();
          this.bitField0_ |= 256;
          this.isoCountryCode_ = localByteString6;
          break;
        case 82:
          ByteString localByteString7 = paramCodedInputStream.l();
          this.bitField0_ |= 512;
          this.cityname_ = localByteString7;
        }
      }
    }
    catch (InvalidProtocolBufferException localInvalidProtocolBufferException)
    {
      // The partly read message is attached to the exception, so callers can see what was read
      // before the failure.
      throw localInvalidProtocolBufferException.setUnfinishedMessage(this);
    }
    catch (IOException localIOException)
    {
      throw new InvalidProtocolBufferException(localIOException.getMessage()).setUnfinishedMessage(this);
    }
    finally
    {
      // unknownFields is final and must be set on every exit path, including a thrown exception.
      // So it is assigned in the inner finally, and an IOException at this step is ignored.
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

  public boolean hasVersioncode()
  {
    return (this.bitField0_ & 0x1) == 1;
  }

  public long getVersioncode()
  {
    return this.versioncode_;
  }

  public boolean hasQNumber()
  {
    return (this.bitField0_ & 0x2) == 2;
  }

  /**
   * Returns the cached String, or decodes the stored bytes. The decoded String replaces the bytes
   * only when the check on the bytes passes; otherwise the bytes are kept and decoded again on
   * every call. The other string getters follow the same pattern.
   */
  public String getQNumber()
  {
    Object localObject = this.qNumber_;
    if ((localObject instanceof String))
      return (String)localObject;
    ByteString localByteString = (ByteString)localObject;
    String str = localByteString.f();
    if (localByteString.g())
      this.qNumber_ = str;
    return str;
  }

  /**
   * Encodes a stored String as UTF-8 and keeps the bytes in its place, so later writes and size
   * computations reuse them. The other ...Bytes getters do the same.
   */
  public ByteString getQNumberBytes()
  {
    Object localObject = this.qNumber_;
    if ((localObject instanceof String))
    {
      ByteString localByteString = ByteString.copyFromUtf8((String)localObject);
      this.qNumber_ = localByteString;
      localObject = localByteString;
    }
    return (ByteString)localObject;
  }

  public boolean hasCitycode()
  {
    return (this.bitField0_ & 0x4) == 4;
  }

  public String getCitycode()
  {
    Object localObject = this.citycode_;
    if ((localObject instanceof String))
      return (String)localObject;
    ByteString localByteString = (ByteString)localObject;
    String str = localByteString.f();
    if (localByteString.g())
      this.citycode_ = str;
    return str;
  }

  public ByteString getCitycodeBytes()
  {
    Object localObject = this.citycode_;
    if ((localObject instanceof String))
    {
      ByteString localByteString = ByteString.copyFromUtf8((String)localObject);
      this.citycode_ = localByteString;
      localObject = localByteString;
    }
    return (ByteString)localObject;
  }

  public boolean hasQCode()
  {
    return (this.bitField0_ & 0x8) == 8;
  }

  public String getQCode()
  {
    Object localObject = this.qCode_;
    if ((localObject instanceof String))
      return (String)localObject;
    ByteString localByteString = (ByteString)localObject;
    String str = localByteString.f();
    if (localByteString.g())
      this.qCode_ = str;
    return str;
  }

  public ByteString getQCodeBytes()
  {
    Object localObject = this.qCode_;
    if ((localObject instanceof String))
    {
      ByteString localByteString = ByteString.copyFromUtf8((String)localObject);
      this.qCode_ = localByteString;
      localObject = localByteString;
    }
    return (ByteString)localObject;
  }

  public boolean hasIspBrand()
  {
    return (this.bitField0_ & 0x10) == 16;
  }

  public int getIspBrand()
  {
    return this.ispBrand_;
  }

  public boolean hasSms()
  {
    return (this.bitField0_ & 0x20) == 32;
  }

  public String getSms()
  {
    Object localObject = this.sms_;
    if ((localObject instanceof String))
      return (String)localObject;
    ByteString localByteString = (ByteString)localObject;
    String str = localByteString.f();
    if (localByteString.g())
      this.sms_ = str;
    return str;
  }

  public ByteString getSmsBytes()
  {
    Object localObject = this.sms_;
    if ((localObject instanceof String))
    {
      ByteString localByteString = ByteString.copyFromUtf8((String)localObject);
      this.sms_ = localByteString;
      localObject = localByteString;
    }
    return (ByteString)localObject;
  }

  public boolean hasIsp()
  {
    return (this.bitField0_ & 0x40) == 64;
  }

  public int getIsp()
  {
    return this.isp_;
  }

  public boolean hasMcc()
  {
    return (this.bitField0_ & 0x80) == 128;
  }

  public String getMcc()
  {
    Object localObject = this.mcc_;
    if ((localObject instanceof String))
      return (String)localObject;
    ByteString localByteString = (ByteString)localObject;
    String str = localByteString.f();
    if (localByteString.g())
      this.mcc_ = str;
    return str;
  }

  public ByteString getMccBytes()
  {
    Object localObject = this.mcc_;
    if ((localObject instanceof String))
    {
      ByteString localByteString = ByteString.copyFromUtf8((String)localObject);
      this.mcc_ = localByteString;
      localObject = localByteString;
    }
    return (ByteString)localObject;
  }

  public boolean hasIsoCountryCode()
  {
    return (this.bitField0_ & 0x100) == 256;
  }

  public String getIsoCountryCode()
  {
    Object localObject = this.isoCountryCode_;
    if ((localObject instanceof String))
      return (String)localObject;
    ByteString localByteString = (ByteString)localObject;
    String str = localByteString.f();
    if (localByteString.g())
      this.isoCountryCode_ = str;
    return str;
  }

  public ByteString getIsoCountryCodeBytes()
  {
    Object localObject = this.isoCountryCode_;
    if ((localObject instanceof String))
    {
      ByteString localByteString = ByteString.copyFromUtf8((String)localObject);
      this.isoCountryCode_ = localByteString;
      localObject = localByteString;
    }
    return (ByteString)localObject;
  }

  public boolean hasCityname()
  {
    return (this.bitField0_ & 0x200) == 512;
  }

  public String getCityname()
  {
    Object localObject = this.cityname_;
    if ((localObject instanceof String))
      return (String)localObject;
    ByteString localByteString = (ByteString)localObject;
    String str = localByteString.f();
    if (localByteString.g())
      this.cityname_ = str;
    return str;
  }

  public ByteString getCitynameBytes()
  {
    Object localObject = this.cityname_;
    if ((localObject instanceof String))
    {
      ByteString localByteString = ByteString.copyFromUtf8((String)localObject);
      this.cityname_ = localByteString;
      localObject = localByteString;
    }
    return (ByteString)localObject;
  }

  /**
   * The message takes its unknown fields from the builder.
   */
  private FlowCalibrationInternational$CalibRequest(GeneratedMessageLite.Builder paramBuilder)
  {
    super(paramBuilder);
    this.unknownFields = paramBuilder.s();
  }

  /**
   * Used only for DEFAULT_INSTANCE. Its fields are set afterwards by the static block.
   */
  private FlowCalibrationInternational$CalibRequest(boolean paramBoolean)
  {
    this.unknownFields = ByteString.a;
  }

  public static FlowCalibrationInternational$CalibRequest getDefaultInstance()
  {
    return DEFAULT_INSTANCE;
  }

  public FlowCalibrationInternational$CalibRequest getDefaultInstanceForType()
  {
    return DEFAULT_INSTANCE;
  }

  private void initFields()
  {
    this.versioncode_ = 0L;
    this.qNumber_ = "";
    this.citycode_ = "";
    this.qCode_ = "";
    this.ispBrand_ = 0;
    this.sms_ = "";
    this.isp_ = 0;
    this.mcc_ = "";
    this.isoCountryCode_ = "";
    this.cityname_ = "";
  }

  /**
   * Every field of the request is required. The first missing one fixes the cached answer at
   * false.
   */
  public final boolean isInitialized()
  {
    byte b = this.memoizedIsInitialized;
    if (b == 1)
      return true;
    if (b == 0)
      return false;
    if (!hasVersioncode())
    {
      this.memoizedIsInitialized = 0;
      return false;
    }
    if (!hasQNumber())
    {
      this.memoizedIsInitialized = 0;
      return false;
    }
    if (!hasCitycode())
    {
      this.memoizedIsInitialized = 0;
      return false;
    }
    if (!hasQCode())
    {
      this.memoizedIsInitialized = 0;
      return false;
    }
    if (!hasIspBrand())
    {
      this.memoizedIsInitialized = 0;
      return false;
    }
    if (!hasSms())
    {
      this.memoizedIsInitialized = 0;
      return false;
    }
    if (!hasIsp())
    {
      this.memoizedIsInitialized = 0;
      return false;
    }
    if (!hasMcc())
    {
      this.memoizedIsInitialized = 0;
      return false;
    }
    if (!hasIsoCountryCode())
    {
      this.memoizedIsInitialized = 0;
      return false;
    }
    if (!hasCityname())
    {
      this.memoizedIsInitialized = 0;
      return false;
    }
    this.memoizedIsInitialized = 1;
    return true;
  }

  /**
   * Fields are written in ascending field-number order, each only if its presence bit is set. A
   * field explicitly set to 0 or "" is still written, while an unset one is left out. Unknown
   * fields kept from parsing are appended last.
   */
  public void writeTo(CodedOutputStream paramCodedOutputStream)
    throws IOException
  {
    // Fills the size cache before writing. The returned value is not used here.
    getSerializedSize();
    if ((this.bitField0_ & 0x1) == 1)
      paramCodedOutputStream.a(1, this.versioncode_);
    if ((this.bitField0_ & 0x2) == 2)
      paramCodedOutputStream.a(2, getQNumberBytes());
    if ((this.bitField0_ & 0x4) == 4)
      paramCodedOutputStream.a(3, getCitycodeBytes());
    if ((this.bitField0_ & 0x8) == 8)
      paramCodedOutputStream.a(4, getQCodeBytes());
    if ((this.bitField0_ & 0x10) == 16)
      paramCodedOutputStream.a(5, this.ispBrand_);
    if ((this.bitField0_ & 0x20) == 32)
      paramCodedOutputStream.a(6, getSmsBytes());
    if ((this.bitField0_ & 0x40) == 64)
      paramCodedOutputStream.a(7, this.isp_);
    if ((this.bitField0_ & 0x80) == 128)
      paramCodedOutputStream.a(8, getMccBytes());
    if ((this.bitField0_ & 0x100) == 256)
      paramCodedOutputStream.a(9, getIsoCountryCodeBytes());
    if ((this.bitField0_ & 0x200) == 512)
      paramCodedOutputStream.a(10, getCitynameBytes());
    paramCodedOutputStream.c(this.unknownFields);
  }

  /**
   * Sums the encoded size of each present field plus the retained unknown bytes. It is computed
   * once and then served from memoizedSerializedSize.
   */
  public int getSerializedSize()
  {
    int i = this.memoizedSerializedSize;
    if (i != -1)
      return i;
    i = 0;
    if ((this.bitField0_ & 0x1) == 1)
      i += CodedOutputStream.b(1, this.versioncode_);
    if ((this.bitField0_ & 0x2) == 2)
      i += CodedOutputStream.b(2, getQNumberBytes());
    if ((this.bitField0_ & 0x4) == 4)
      i += CodedOutputStream.b(3, getCitycodeBytes());
    if ((this.bitField0_ & 0x8) == 8)
      i += CodedOutputStream.b(4, getQCodeBytes());
    if ((this.bitField0_ & 0x10) == 16)
      i += CodedOutputStream.b(5, this.ispBrand_);
    if ((this.bitField0_ & 0x20) == 32)
      i += CodedOutputStream.b(6, getSmsBytes());
    if ((this.bitField0_ & 0x40) == 64)
      i += CodedOutputStream.b(7, this.isp_);
    if ((this.bitField0_ & 0x80) == 128)
      i += CodedOutputStream.b(8, getMccBytes());
    if ((this.bitField0_ & 0x100) == 256)
      i += CodedOutputStream.b(9, getIsoCountryCodeBytes());
    if ((this.bitField0_ & 0x200) == 512)
      i += CodedOutputStream.b(10, getCitynameBytes());
    i += this.unknownFields.a();
    this.memoizedSerializedSize = i;
    return i;
  }

  protected Object writeReplace()
  {
    return super.writeReplace();
  }

  public static FlowCalibrationInternational$CalibRequest parseFrom(ByteString paramByteString)
    throws InvalidProtocolBufferException
  {
    return (FlowCalibrationInternational$CalibRequest)PARSER.b(paramByteString);
  }

  public static FlowCalibrationInternational$CalibRequest parseFrom(ByteString paramByteString, ExtensionRegistryLite paramExtensionRegistryLite)
    throws InvalidProtocolBufferException
  {
    return (FlowCalibrationInternational$CalibRequest)PARSER.c(paramByteString, paramExtensionRegistryLite);
  }

  public static FlowCalibrationInternational$CalibRequest parseFrom(byte[] paramArrayOfByte)
    throws InvalidProtocolBufferException
  {
    return (FlowCalibrationInternational$CalibRequest)PARSER.b(paramArrayOfByte);
  }

  public static FlowCalibrationInternational$CalibRequest parseFrom(byte[] paramArrayOfByte, ExtensionRegistryLite paramExtensionRegistryLite)
    throws InvalidProtocolBufferException
  {
    return (FlowCalibrationInternational$CalibRequest)PARSER.b(paramArrayOfByte, paramExtensionRegistryLite);
  }

  public static FlowCalibrationInternational$CalibRequest parseFrom(InputStream paramInputStream)
    throws InvalidProtocolBufferException
  {
    return (FlowCalibrationInternational$CalibRequest)PARSER.d(paramInputStream);
  }

  public static FlowCalibrationInternational$CalibRequest parseFrom(InputStream paramInputStream, ExtensionRegistryLite paramExtensionRegistryLite)
    throws InvalidProtocolBufferException
  {
    return (FlowCalibrationInternational$CalibRequest)PARSER.f(paramInputStream, paramExtensionRegistryLite);
  }

  public static FlowCalibrationInternational$CalibRequest parseDelimitedFrom(InputStream paramInputStream)
    throws InvalidProtocolBufferException
  {
    return (FlowCalibrationInternational$CalibRequest)PARSER.c(paramInputStream);
  }

  public static FlowCalibrationInternational$CalibRequest parseDelimitedFrom(InputStream paramInputStream, ExtensionRegistryLite paramExtensionRegistryLite)
    throws InvalidProtocolBufferException
  {
    return (FlowCalibrationInternational$CalibRequest)PARSER.e(paramInputStream, paramExtensionRegistryLite);
  }

  public static FlowCalibrationInternational$CalibRequest parseFrom(CodedInputStream paramCodedInputStream)
    throws InvalidProtocolBufferException
  {
    return (FlowCalibrationInternational$CalibRequest)PARSER.b(paramCodedInputStream);
  }

  public static FlowCalibrationInternational$CalibRequest parseFrom(CodedInputStream paramCodedInputStream, ExtensionRegistryLite paramExtensionRegistryLite)
    throws InvalidProtocolBufferException
  {
    return (FlowCalibrationInternational$CalibRequest)PARSER.d(paramCodedInputStream, paramExtensionRegistryLite);
  }

  public static CalibRequestBuilder newBuilder()
  {
    return CalibRequestBuilder.create();
  }

  public CalibRequestBuilder newBuilderForType()
  {
    return newBuilder();
  }

  public static CalibRequestBuilder newBuilder(FlowCalibrationInternational$CalibRequest paramCalibRequest)
  {
    return newBuilder().mergeFrom(paramCalibRequest);
  }

  public CalibRequestBuilder toBuilder()
  {
    return newBuilder(this);
  }
}
