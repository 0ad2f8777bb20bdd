/*
 * Defines two protocol buffer lite messages for a calibration exchange: a request with ten fields
 * and a response with four, plus a parser and a builder for each. Incoming bytes reach a message
 * through its parser, whose parsePartialFrom calls the message's private stream constructor. That
 * constructor records each field it reads as a bit in bitField0_. Builders set the same bits
 * through setters, and buildPartial copies values and bits into a new message. writeTo emits only
 * fields whose bit is set, then the kept unknown bytes, while getSerializedSize computes and
 * memoizes the matching byte count.
 */
package cn.telmelin.com.telmelin.calibrate.cloud;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

/*
  校准接口数据解析类方法
    FlowCalibrationInternational
    1.CalibRequest 请求校准数据
    2.CalibResponse 校准响应数据
 */
public final class FlowCalibrationInternational {
/**
 * Request message whose field numbers 1 to 10 map to presence bits 0x1 to 0x200 in bitField0_.
 * isInitialized requires all ten bits. After a constructor or buildPartial fills it, only the memo
 * fields and the String/ByteString form of its string fields change.
 */
public static final class CalibRequest extends GeneratedMessageLite
  implements CalibrateRequestOrBuilder
{
  /**
   * The boolean constructor only assigns unknownFields, so the string fields of this shared
   * instance stay null until the static block below runs initFields. Its bitField0_ is 0, so every
   * has* method returns false on it.
   */
  private static final CalibRequest DEFAULT_INSTANCE = new CalibRequest(true);
  /**
   * The field-number constants match the tags in the parsing switch, since tag = number * 8 + wire
   * type. For example, field 9 as length-delimited (wire type 2) gives 9 * 8 + 2 = 74.
   */
  public static final int ISOCOUNTRYCODE_FIELD_NUMBER = 9;
  public static final int MCC_FIELD_NUMBER = 8;
  public static final int CITYNAME_FIELD_NUMBER = 10;
  public static final int VERSIONCODE_FIELD_NUMBER = 1;
  /**
   * Three-state cache for isInitialized: -1 means not yet computed, 0 means a required field was
   * missing, and 1 means all were present.
   */
  private byte memoizedIsInitialized = -1;
  /**
   * A value of -1 means not yet computed; any real size is 0 or more. Once set, it is never
   * recomputed, so it stays correct only if no field changes after the first call.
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
  /**
   * Every static parseFrom and parseDelimitedFrom overload below goes through this one parser, and
   * so does CalibRequestBuilder.mergeFrom.
   */
  public static Parser PARSER = new CalibRequestParser();
  /**
   * Raw bytes of the fields the parsing switch did not match. writeTo re-emits them verbatim and
   * getSerializedSize counts them. The field is final, so every constructor path must assign it
   * exactly once.
   */
  final ByteString unknownFields;
  /**
   * Presence bits: field n uses bit 1 << (n - 1), so versioncode is 0x1, qNumber 0x2, and so on up
   * to cityname at 0x200. A set bit makes a field count as present and be written even when its
   * value equals the default.
   */
  int bitField0_;
  /**
   * Each Object string field holds either the ByteString read from the wire or a String. The
   * getters convert between the two forms and may replace the stored form.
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
   * Static initializers run in textual order, so this block runs after DEFAULT_INSTANCE and PARSER
   * exist. It gives the default instance "" and 0 values in place of nulls.
   */
  static
  {
    DEFAULT_INSTANCE.initFields();
  }

  // Reads the message tag by tag; fields it does not know are kept in unknownFields.
  private CalibRequest(CodedInputStream paramCodedInputStream, ExtensionRegistryLite paramExtensionRegistryLite)
    throws InvalidProtocolBufferException
  {
    // Defaults are filled in before reading, so a field absent from the input reads back as 0 or
    // "" rather than null.
    initFields();
    // Bytes of unrecognised fields are copied into this in-memory output. The finally block below
    // turns them into unknownFields.
    ByteString.Output localOutput = ByteString.newOutput();
    CodedOutputStream localCodedOutputStream = CodedOutputStream.newInstance(localOutput);
    boolean done = false;
    try
    {
      while (!done)
      {
        // readTag returns 0 at the end of the input. Any other tag packs the field number and wire
        // type as number << 3 | type.
        int tag = paramCodedInputStream.readTag();
        switch (tag)
        {
        case 0:
          done = true;
          break;
        // The position of default does not matter; Java picks it only when no case label matches.
        // That includes a known field number sent with an unexpected wire type: field 1 as tag 9
        // (fixed64) lands here and goes into unknownFields, not versioncode_. If parseUnknownField
        // returns false, reading stops.
        default:
          if (parseUnknownField(paramCodedInputStream, localCodedOutputStream, paramExtensionRegistryLite, tag))
            continue;
          done = true;
          break;
        // Tag 8 is 1 << 3 | 0, field 1 as a varint. If the same field appears twice, the later
        // value overwrites the earlier one and the bit simply stays set.
        case 8:
          this.bitField0_ |= 1;
          this.versioncode_ = paramCodedInputStream.readInt64();
          break;
        // Tag 18 is 2 << 3 | 2, field 2 as length-delimited. The bytes are stored undecoded, and
        // UTF-8 decoding waits until getQNumber, so bytes that are not valid UTF-8 are still
        // written back unchanged.
        case 18:
          ByteString localByteString1 = paramCodedInputStream.readBytes();
          this.bitField0_ |= 2;
          this.qNumber_ = localByteString1;
          break;
        case 26:
          ByteString localByteString2 = paramCodedInputStream.readBytes();
          this.bitField0_ |= 4;
          this.citycode_ = localByteString2;
          break;
        case 34:
          ByteString localByteString3 = paramCodedInputStream.readBytes();
          this.bitField0_ |= 8;
          this.qCode_ = localByteString3;
          break;
        // Tag 40 is 5 << 3 | 0, a varint read as int32.
        case 40:
          this.bitField0_ |= 16;
          this.ispBrand_ = paramCodedInputStream.readInt32();
          break;
        case 50:
          ByteString localByteString4 = paramCodedInputStream.readBytes();
          this.bitField0_ |= 32;
          this.sms_ = localByteString4;
          break;
        case 56:
          this.bitField0_ |= 64;
          this.isp_ = paramCodedInputStream.readInt32();
          break;
        case 66:
          ByteString localByteString5 = paramCodedInputStream.readBytes();
          this.bitField0_ |= 128;
          this.mcc_ = localByteString5;
          break;
        case 74:
          ByteString localByteString6 = paramCodedInputStream.readBytes();
          this.bitField0_ |= 256;
          this.isoCountryCode_ = localByteString6;
          break;
        // Tag 82 is 10 << 3 | 2. As the last case it needs no break.
        case 82:
          ByteString localByteString7 = paramCodedInputStream.readBytes();
          this.bitField0_ |= 512;
          this.cityname_ = localByteString7;
        }
      }
    }
    catch (InvalidProtocolBufferException localInvalidProtocolBufferException)
    {
      // Attaching this partly filled message lets CalibRequestBuilder.mergeFrom still merge the
      // fields read before the error.
      throw localInvalidProtocolBufferException.setUnfinishedMessage(this);
    }
    catch (IOException localIOException)
    {
      // Other I/O failures are wrapped, so callers only ever see InvalidProtocolBufferException,
      // again with the partial message attached.
      throw new InvalidProtocolBufferException(localIOException.getMessage()).setUnfinishedMessage(this);
    }
    finally
    {
      try
      {
        // Flushing in finally means unknown bytes buffered before an error still reach
        // localOutput. A failure of the flush itself is ignored.
        localCodedOutputStream.flush();
      }
      catch (IOException localIOException1)
      {
      }
      finally
      {
        // The inner finally guarantees the final field is assigned on every exit, even when flush
        // throws.
        this.unknownFields = localOutput.toByteString();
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
    // Presence is tested by masking a single bit; each has* method below does the same with its
    // own field's bit.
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
   * A ByteString is decoded, and the String replaces it only when the bytes are valid UTF-8. For
   * invalid bytes, each call decodes again, with Java's replacement characters, and the original
   * bytes stay stored for writeTo.
   */
  public String getQNumber()
  {
    Object localObject = this.qNumber_;
    if ((localObject instanceof String))
      return (String)localObject;
    ByteString localByteString = (ByteString)localObject;
    String str = localByteString.toStringUtf8();
    if (localByteString.isValidUtf8())
      this.qNumber_ = str;
    return str;
  }

  /**
   * This is the reverse conversion: a stored String is encoded once and the ByteString replaces
   * it. Because getSerializedSize calls this before writeTo does, writeTo reuses the cached bytes.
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
    String str = localByteString.toStringUtf8();
    if (localByteString.isValidUtf8())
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
    String str = localByteString.toStringUtf8();
    if (localByteString.isValidUtf8())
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

  /**
   * Field 5 uses bit 0x10 = 16.
   */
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
    String str = localByteString.toStringUtf8();
    if (localByteString.isValidUtf8())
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

  /**
   * Returns 0 when the field was never set; only hasIsp tells an absent field from an explicit 0.
   */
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
    String str = localByteString.toStringUtf8();
    if (localByteString.isValidUtf8())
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
    // Field 9 uses bit 0x100 = 256.
    return (this.bitField0_ & 0x100) == 256;
  }

  public String getIsoCountryCode()
  {
    Object localObject = this.isoCountryCode_;
    if ((localObject instanceof String))
      return (String)localObject;
    ByteString localByteString = (ByteString)localObject;
    String str = localByteString.toStringUtf8();
    if (localByteString.isValidUtf8())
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
    // Field 10 uses bit 0x200 = 512, the highest bit CalibRequest uses.
    return (this.bitField0_ & 0x200) == 512;
  }

  public String getCityname()
  {
    Object localObject = this.cityname_;
    if ((localObject instanceof String))
      return (String)localObject;
    ByteString localByteString = (ByteString)localObject;
    String str = localByteString.toStringUtf8();
    if (localByteString.isValidUtf8())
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
   * Takes only the builder's unknown fields. buildPartial copies the field values and bits right
   * after this returns.
   */
  private CalibRequest(GeneratedMessageLite.Builder paramBuilder)
  {
    super(paramBuilder);
    this.unknownFields = paramBuilder.getUnknownFields();
  }

  /**
   * Used only for DEFAULT_INSTANCE. The parameter is unused and the memo fields keep their -1
   * initial values.
   */
  private CalibRequest(boolean paramBoolean)
  {
    this.unknownFields = ByteString.EMPTY;
  }

  public static CalibRequest getDefaultInstance()
  {
    return DEFAULT_INSTANCE;
  }

  public CalibRequest getDefaultInstanceForType()
  {
    return DEFAULT_INSTANCE;
  }

  /**
   * These defaults are what getters return for absent fields. Strings start as String, so getters
   * need no decoding until a ByteString is stored.
   */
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
   * Checks all ten presence bits in field order and memoizes the first failure. For example, a
   * message lacking only cityname stores 0 after nine passing checks, and later calls return at
   * the second test without checking again.
   */
  public final boolean isInitialized()
  {
    byte isInitialized = this.memoizedIsInitialized;
    if (isInitialized == 1)
      return true;
    if (isInitialized == 0)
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

  public void writeTo(CodedOutputStream paramCodedOutputStream)
    throws IOException
  {
    // The size call is made for its side effects: it fills the size memo and caches every string
    // as a ByteString before any byte is written.
    getSerializedSize();
    // Fields go out in ascending number, each with the same tag and encoding the parsing switch
    // expects, so the output parses back to the same fields.
    if ((this.bitField0_ & 0x1) == 1)
      paramCodedOutputStream.writeInt64(1, this.versioncode_);
    if ((this.bitField0_ & 0x2) == 2)
      paramCodedOutputStream.writeBytes(2, getQNumberBytes());
    if ((this.bitField0_ & 0x4) == 4)
      paramCodedOutputStream.writeBytes(3, getCitycodeBytes());
    if ((this.bitField0_ & 0x8) == 8)
      paramCodedOutputStream.writeBytes(4, getQCodeBytes());
    if ((this.bitField0_ & 0x10) == 16)
      paramCodedOutputStream.writeInt32(5, this.ispBrand_);
    if ((this.bitField0_ & 0x20) == 32)
      paramCodedOutputStream.writeBytes(6, getSmsBytes());
    if ((this.bitField0_ & 0x40) == 64)
      paramCodedOutputStream.writeInt32(7, this.isp_);
    if ((this.bitField0_ & 0x80) == 128)
      paramCodedOutputStream.writeBytes(8, getMccBytes());
    if ((this.bitField0_ & 0x100) == 256)
      paramCodedOutputStream.writeBytes(9, getIsoCountryCodeBytes());
    if ((this.bitField0_ & 0x200) == 512)
      paramCodedOutputStream.writeBytes(10, getCitynameBytes());
    // Unknown fields are written after all known ones, so if they were interleaved in the input,
    // the output order differs from the input order.
    paramCodedOutputStream.writeRawBytes(this.unknownFields);
  }

  /**
   * Sums per-field sizes for set bits only. For example, versioncode 300 gives computeInt64Size(1,
   * 300) = 1 tag byte + 2 varint bytes = 3. A qNumber of "abcde" gives 1 + 1 length byte + 5 = 7.
   * An ispBrand of -1 gives 1 + 10 = 11, because a negative int32 is sign-extended to a 10-byte
   * varint.
   */
  public int getSerializedSize()
  {
    int size = this.memoizedSerializedSize;
    if (size != -1)
      return size;
    size = 0;
    if ((this.bitField0_ & 0x1) == 1)
      size += CodedOutputStream.computeInt64Size(1, this.versioncode_);
    if ((this.bitField0_ & 0x2) == 2)
      size += CodedOutputStream.computeBytesSize(2, getQNumberBytes());
    if ((this.bitField0_ & 0x4) == 4)
      size += CodedOutputStream.computeBytesSize(3, getCitycodeBytes());
    if ((this.bitField0_ & 0x8) == 8)
      size += CodedOutputStream.computeBytesSize(4, getQCodeBytes());
    if ((this.bitField0_ & 0x10) == 16)
      size += CodedOutputStream.computeInt32Size(5, this.ispBrand_);
    if ((this.bitField0_ & 0x20) == 32)
      size += CodedOutputStream.computeBytesSize(6, getSmsBytes());
    if ((this.bitField0_ & 0x40) == 64)
      size += CodedOutputStream.computeInt32Size(7, this.isp_);
    if ((this.bitField0_ & 0x80) == 128)
      size += CodedOutputStream.computeBytesSize(8, getMccBytes());
    if ((this.bitField0_ & 0x100) == 256)
      size += CodedOutputStream.computeBytesSize(9, getIsoCountryCodeBytes());
    if ((this.bitField0_ & 0x200) == 512)
      size += CodedOutputStream.computeBytesSize(10, getCitynameBytes());
    size += this.unknownFields.size();
    this.memoizedSerializedSize = size;
    return size;
  }

  /**
   * Java serialization uses whatever replacement object the base class returns.
   */
  protected Object writeReplace()
    throws ObjectStreamException
  {
    return super.writeReplace();
  }

  /**
   * AbstractParser.parseFrom rejects a result whose isInitialized is false, so every one of the
   * ten fields must be in the input. parsePartialFrom on the parser skips that check.
   */
  public static CalibRequest parseFrom(ByteString paramByteString)
    throws InvalidProtocolBufferException
  {
    return (CalibRequest)PARSER.parseFrom(paramByteString);
  }

  public static CalibRequest parseFrom(ByteString paramByteString, ExtensionRegistryLite paramExtensionRegistryLite)
    throws InvalidProtocolBufferException
  {
    return (CalibRequest)PARSER.parseFrom(paramByteString, paramExtensionRegistryLite);
  }

  public static CalibRequest parseFrom(byte[] paramArrayOfByte)
    throws InvalidProtocolBufferException
  {
    return (CalibRequest)PARSER.parseFrom(paramArrayOfByte);
  }

  public static CalibRequest parseFrom(byte[] paramArrayOfByte, ExtensionRegistryLite paramExtensionRegistryLite)
    throws InvalidProtocolBufferException
  {
    return (CalibRequest)PARSER.parseFrom(paramArrayOfByte, paramExtensionRegistryLite);
  }

  public static CalibRequest parseFrom(InputStream paramInputStream)
    throws InvalidProtocolBufferException
  {
    return (CalibRequest)PARSER.parseFrom(paramInputStream);
  }

  public static CalibRequest parseFrom(InputStream paramInputStream, ExtensionRegistryLite paramExtensionRegistryLite)
    throws InvalidProtocolBufferException
  {
    return (CalibRequest)PARSER.parseFrom(paramInputStream, paramExtensionRegistryLite);
  }

  /**
   * Reads a varint length prefix and then parses only that many bytes, which allows several
   * messages to be read one after another from one stream.
   */
  public static CalibRequest parseDelimitedFrom(InputStream paramInputStream)
    throws InvalidProtocolBufferException
  {
    return (CalibRequest)PARSER.parseDelimitedFrom(paramInputStream);
  }

  public static CalibRequest parseDelimitedFrom(InputStream paramInputStream, ExtensionRegistryLite paramExtensionRegistryLite)
    throws InvalidProtocolBufferException
  {
    return (CalibRequest)PARSER.parseDelimitedFrom(paramInputStream, paramExtensionRegistryLite);
  }

  public static CalibRequest parseFrom(CodedInputStream paramCodedInputStream)
    throws InvalidProtocolBufferException
  {
    return (CalibRequest)PARSER.parseFrom(paramCodedInputStream);
  }

  public static CalibRequest parseFrom(CodedInputStream paramCodedInputStream, ExtensionRegistryLite paramExtensionRegistryLite)
    throws InvalidProtocolBufferException
  {
    return (CalibRequest)PARSER.parseFrom(paramCodedInputStream, paramExtensionRegistryLite);
  }

  public static CalibRequestBuilder newBuilder()
  {
    return CalibRequestBuilder.create();
  }

  public CalibRequestBuilder newBuilderForType()
  {
    return newBuilder();
  }

  /**
   * Copies only the fields whose presence bit is set in the given message, plus its unknown
   * fields.
   */
  public static CalibRequestBuilder newBuilder(CalibRequest paramCalibRequest)
  {
    return newBuilder().mergeFrom(paramCalibRequest);
  }

  /**
   * Messages do not change through this builder; further setters affect only the builder and the
   * messages it builds later.
   */
  public CalibRequestBuilder toBuilder()
  {
    return newBuilder(this);
  }
}

/**
 * Response message with four fields at bits 0x1 to 0x8. Only result is required, so total, used
 * and balance may be absent.
 */
public static final class CalibResponse extends GeneratedMessageLite
  implements CalibrateResponseOrBuilder
{
  /**
   * Shares the same setup order as the request's default instance: fields stay unset until the
   * static block below runs initFields.
   */
  private static final CalibResponse DEFAULT_INSTANCE = new CalibResponse(true);
  public static final int BALANCE_FIELD_NUMBER = 4;
  private byte memoizedIsInitialized = -1;
  private int memoizedSerializedSize = -1;
  public static final int TOTAL_FIELD_NUMBER = 2;
  public static final int RESULT_FIELD_NUMBER = 1;
  private static final long serialVersionUID = 0L;
  public static Parser PARSER = new CalibResponseParser();
  final ByteString unknownFields;
  /**
   * Presence bits: result 0x1, total 0x2, used 0x4, balance 0x8.
   */
  int bitField0_;
  public static final int USED_FIELD_NUMBER = 3;
  int result_;
  long total_;
  long used_;
  long balance_;

  static
  {
    DEFAULT_INSTANCE.initFields();
  }

  // Reads the message tag by tag; fields it does not know are kept in unknownFields.
  private CalibResponse(CodedInputStream paramCodedInputStream, ExtensionRegistryLite paramExtensionRegistryLite)
    throws InvalidProtocolBufferException
  {
    initFields();
    ByteString.Output localOutput = ByteString.newOutput();
    CodedOutputStream localCodedOutputStream = CodedOutputStream.newInstance(localOutput);
    boolean done = false;
    try
    {
      while (!done)
      {
        int tag = paramCodedInputStream.readTag();
        // Every known tag is a varint: 8, 16, 24 and 32 are fields 1 to 4 shifted left by 3 with
        // wire type 0.
        switch (tag)
        {
        case 0:
          done = true;
          break;
        default:
          if (parseUnknownField(paramCodedInputStream, localCodedOutputStream, paramExtensionRegistryLite, tag))
            continue;
          done = true;
          break;
        case 8:
          this.bitField0_ |= 1;
          this.result_ = paramCodedInputStream.readInt32();
          break;
        case 16:
          this.bitField0_ |= 2;
          this.total_ = paramCodedInputStream.readInt64();
          break;
        case 24:
          this.bitField0_ |= 4;
          this.used_ = paramCodedInputStream.readInt64();
          break;
        // Tag 32 is the last case, so it needs no break. A later duplicate overwrites an earlier
        // value.
        case 32:
          this.bitField0_ |= 8;
          this.balance_ = paramCodedInputStream.readInt64();
        }
      }
    }
    catch (InvalidProtocolBufferException localInvalidProtocolBufferException)
    {
      // As in the request, the partial message travels with the exception so a builder can keep
      // what was read.
      throw localInvalidProtocolBufferException.setUnfinishedMessage(this);
    }
    catch (IOException localIOException)
    {
      throw new InvalidProtocolBufferException(localIOException.getMessage()).setUnfinishedMessage(this);
    }
    finally
    {
      try
      {
        localCodedOutputStream.flush();
      }
      catch (IOException localIOException1)
      {
      }
      finally
      {
        // Assigning the final field in an inner finally keeps it set even if flush fails.
        this.unknownFields = localOutput.toByteString();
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

  /**
   * Returns 0 when absent; hasResult distinguishes an absent result from a result of 0.
   */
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

  private CalibResponse(GeneratedMessageLite.Builder paramBuilder)
  {
    super(paramBuilder);
    this.unknownFields = paramBuilder.getUnknownFields();
  }

  private CalibResponse(boolean paramBoolean)
  {
    this.unknownFields = ByteString.EMPTY;
  }

  public static CalibResponse getDefaultInstance()
  {
    return DEFAULT_INSTANCE;
  }

  public CalibResponse getDefaultInstanceForType()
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
   * Only result is checked; a response carrying just result, with no total, used or balance,
   * counts as initialized.
   */
  public final boolean isInitialized()
  {
    byte isInitialized = this.memoizedIsInitialized;
    if (isInitialized == 1)
      return true;
    if (isInitialized == 0)
      return false;
    if (!hasResult())
    {
      this.memoizedIsInitialized = 0;
      return false;
    }
    this.memoizedIsInitialized = 1;
    return true;
  }

  public void writeTo(CodedOutputStream paramCodedOutputStream)
    throws IOException
  {
    // Called first so the size memo is filled before writing, matching the request's writeTo.
    getSerializedSize();
    if ((this.bitField0_ & 0x1) == 1)
      paramCodedOutputStream.writeInt32(1, this.result_);
    if ((this.bitField0_ & 0x2) == 2)
      paramCodedOutputStream.writeInt64(2, this.total_);
    if ((this.bitField0_ & 0x4) == 4)
      paramCodedOutputStream.writeInt64(3, this.used_);
    if ((this.bitField0_ & 0x8) == 8)
      paramCodedOutputStream.writeInt64(4, this.balance_);
    paramCodedOutputStream.writeRawBytes(this.unknownFields);
  }

  /**
   * Example: result 0 and total 1000 give computeInt32Size(1, 0) = 2 plus computeInt64Size(2,
   * 1000) = 1 + 2 = 3, for 5 bytes in all, plus any unknown bytes.
   */
  public int getSerializedSize()
  {
    int size = this.memoizedSerializedSize;
    if (size != -1)
      return size;
    size = 0;
    if ((this.bitField0_ & 0x1) == 1)
      size += CodedOutputStream.computeInt32Size(1, this.result_);
    if ((this.bitField0_ & 0x2) == 2)
      size += CodedOutputStream.computeInt64Size(2, this.total_);
    if ((this.bitField0_ & 0x4) == 4)
      size += CodedOutputStream.computeInt64Size(3, this.used_);
    if ((this.bitField0_ & 0x8) == 8)
      size += CodedOutputStream.computeInt64Size(4, this.balance_);
    size += this.unknownFields.size();
    this.memoizedSerializedSize = size;
    return size;
  }

  protected Object writeReplace()
    throws ObjectStreamException
  {
    return super.writeReplace();
  }

  /**
   * Through AbstractParser.parseFrom, input lacking field 1 fails with an exception instead of
   * returning a message.
   */
  public static CalibResponse parseFrom(ByteString paramByteString)
    throws InvalidProtocolBufferException
  {
    return (CalibResponse)PARSER.parseFrom(paramByteString);
  }

  public static CalibResponse parseFrom(ByteString paramByteString, ExtensionRegistryLite paramExtensionRegistryLite)
    throws InvalidProtocolBufferException
  {
    return (CalibResponse)PARSER.parseFrom(paramByteString, paramExtensionRegistryLite);
  }

  public static CalibResponse parseFrom(byte[] paramArrayOfByte)
    throws InvalidProtocolBufferException
  {
    return (CalibResponse)PARSER.parseFrom(paramArrayOfByte);
  }

  public static CalibResponse parseFrom(byte[] paramArrayOfByte, ExtensionRegistryLite paramExtensionRegistryLite)
    throws InvalidProtocolBufferException
  {
    return (CalibResponse)PARSER.parseFrom(paramArrayOfByte, paramExtensionRegistryLite);
  }

  public static CalibResponse parseFrom(InputStream paramInputStream)
    throws InvalidProtocolBufferException
  {
    return (CalibResponse)PARSER.parseFrom(paramInputStream);
  }

  public static CalibResponse parseFrom(InputStream paramInputStream, ExtensionRegistryLite paramExtensionRegistryLite)
    throws InvalidProtocolBufferException
  {
    return (CalibResponse)PARSER.parseFrom(paramInputStream, paramExtensionRegistryLite);
  }

  public static CalibResponse parseDelimitedFrom(InputStream paramInputStream)
    throws InvalidProtocolBufferException
  {
    return (CalibResponse)PARSER.parseDelimitedFrom(paramInputStream);
  }

  public static CalibResponse parseDelimitedFrom(InputStream paramInputStream, ExtensionRegistryLite paramExtensionRegistryLite)
    throws InvalidProtocolBufferException
  {
    return (CalibResponse)PARSER.parseDelimitedFrom(paramInputStream, paramExtensionRegistryLite);
  }

  public static CalibResponse parseFrom(CodedInputStream paramCodedInputStream)
    throws InvalidProtocolBufferException
  {
    return (CalibResponse)PARSER.parseFrom(paramCodedInputStream);
  }

  public static CalibResponse parseFrom(CodedInputStream paramCodedInputStream, ExtensionRegistryLite paramExtensionRegistryLite)
    throws InvalidProtocolBufferException
  {
    return (CalibResponse)PARSER.parseFrom(paramCodedInputStream, paramExtensionRegistryLite);
  }

  public static CalibResponseBuilder newBuilder()
  {
    return CalibResponseBuilder.create();
  }

  public CalibResponseBuilder newBuilderForType()
  {
    return newBuilder();
  }

  public static CalibResponseBuilder newBuilder(CalibResponse paramCalibResponse)
  {
    return newBuilder().mergeFrom(paramCalibResponse);
  }

  public CalibResponseBuilder toBuilder()
  {
    return newBuilder(this);
  }
}

  /**
   * parsePartialFrom does no required-field check. The private message constructor is reachable
   * because both classes are nested in the same top-level class.
   */
  public static final class CalibRequestParser extends AbstractParser<CalibRequest>
  {
    public CalibRequest parsePartialFrom(CodedInputStream input, ExtensionRegistryLite registry)
      throws InvalidProtocolBufferException
    {
      return new CalibRequest(input, registry);
    }
  }

  /**
   * Same role as CalibRequestParser, for the response's stream constructor.
   */
  public static final class CalibResponseParser extends AbstractParser<CalibResponse>
  {
    public CalibResponse parsePartialFrom(CodedInputStream input, ExtensionRegistryLite registry)
      throws InvalidProtocolBufferException
    {
      return new CalibResponse(input, registry);
    }
  }

  /**
   * Builder of CalibRequest: each setter stores its field and sets the field's presence bit.
   */
  public static final class CalibRequestBuilder extends GeneratedMessageLite.Builder<CalibRequest, CalibRequestBuilder>
    implements CalibrateRequestOrBuilder
  {
    /**
     * Same bit layout as CalibRequest.bitField0_; buildPartial copies it unchanged into the
     * message.
     */
    private int bitField0_;
    private long versioncode_ = 0;
    /**
     * Object because a setter stores a String, while mergeFrom may store the message's String or
     * ByteString as is.
     */
    private Object qNumber_ = "";
    private Object citycode_ = "";
    private Object qCode_ = "";
    private int ispBrand_ = 0;
    private Object sms_ = "";
    private int isp_ = 0;
    private Object mcc_ = "";
    private Object isoCountryCode_ = "";
    private Object cityname_ = "";

    static CalibRequestBuilder create()
    {
      return new CalibRequestBuilder();
    }

    /**
     * Resets every value to its default and clears all presence bits, so isInitialized is false
     * until all ten fields are set again.
     */
    public CalibRequestBuilder clear()
    {
      super.clear();
      this.versioncode_ = 0;
      this.qNumber_ = "";
      this.citycode_ = "";
      this.qCode_ = "";
      this.ispBrand_ = 0;
      this.sms_ = "";
      this.isp_ = 0;
      this.mcc_ = "";
      this.isoCountryCode_ = "";
      this.cityname_ = "";
      this.bitField0_ = 0;
      return this;
    }

    /**
     * Works even with required fields missing, because buildPartial does not check them. mergeFrom
     * then copies only the present fields into the fresh builder.
     */
    public CalibRequestBuilder clone()
    {
      return create().mergeFrom(buildPartial());
    }

    public CalibRequest getDefaultInstanceForType()
    {
      return CalibRequest.getDefaultInstance();
    }

    public boolean isInitialized()
    {
      // 0x3ff = 1023, the ten low bits. For example, if only setCity was never called, the bits
      // are 0x1ff = 511 and the test fails.
      return (this.bitField0_ & 0x3ff) == 0x3ff;
    }

    public CalibRequest build()
    {
      CalibRequest result = buildPartial();
      // newUninitializedMessageException builds the exception naming the message; the unchecked
      // result is not returned.
      if (!result.isInitialized())
        throw newUninitializedMessageException(result);
      return result;
    }

    public CalibRequest buildPartial()
    {
      // Values are copied field by field, so later setters on this builder do not change a message
      // already built. Strings and ByteStrings are immutable, so sharing the references is enough.
      CalibRequest result = new CalibRequest(this);
      result.versioncode_ = this.versioncode_;
      result.qNumber_ = this.qNumber_;
      result.citycode_ = this.citycode_;
      result.qCode_ = this.qCode_;
      result.ispBrand_ = this.ispBrand_;
      result.sms_ = this.sms_;
      result.isp_ = this.isp_;
      result.mcc_ = this.mcc_;
      result.isoCountryCode_ = this.isoCountryCode_;
      result.cityname_ = this.cityname_;
      result.bitField0_ = this.bitField0_;
      return result;
    }

    public CalibRequestBuilder mergeFrom(CalibRequest other)
    {
      // Only the exact shared default instance is skipped; an empty parsed message is a different
      // object, merges nothing and appends its empty unknown bytes.
      if (other == CalibRequest.getDefaultInstance())
        return this;
      // Numeric fields go through the setters, which set the same bits; string fields are copied
      // in their stored form without decoding.
      if (other.hasVersioncode())
        setVersionCode(other.getVersioncode());
      if (other.hasQNumber())
      {
        this.bitField0_ |= 0x2;
        this.qNumber_ = other.qNumber_;
      }
      if (other.hasCitycode())
      {
        this.bitField0_ |= 0x4;
        this.citycode_ = other.citycode_;
      }
      if (other.hasQCode())
      {
        this.bitField0_ |= 0x8;
        this.qCode_ = other.qCode_;
      }
      if (other.hasIspBrand())
        setBrand(other.getIspBrand());
      if (other.hasSms())
      {
        this.bitField0_ |= 0x20;
        this.sms_ = other.sms_;
      }
      if (other.hasIsp())
        setOperator(other.getIsp());
      if (other.hasMcc())
      {
        this.bitField0_ |= 0x80;
        this.mcc_ = other.mcc_;
      }
      if (other.hasIsoCountryCode())
      {
        this.bitField0_ |= 0x100;
        this.isoCountryCode_ = other.isoCountryCode_;
      }
      if (other.hasCityname())
      {
        this.bitField0_ |= 0x200;
        this.cityname_ = other.cityname_;
      }
      // Unknown bytes accumulate: each merge appends the other message's bytes after those already
      // held.
      setUnknownFields(getUnknownFields().concat(other.unknownFields));
      return this;
    }

    /**
     * If parsing fails, the catch keeps the partial message and rethrows. The finally block then
     * merges it before the exception leaves this method, so fields read before the error stay in
     * the builder.
     */
    public CalibRequestBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite registry)
      throws IOException
    {
      CalibRequest parsed = null;
      try
      {
        parsed = (CalibRequest)CalibRequest.PARSER.parsePartialFrom(input, registry);
      }
      catch (InvalidProtocolBufferException e)
      {
        parsed = (CalibRequest)e.getUnfinishedMessage();
        throw e;
      }
      finally
      {
        if (parsed != null)
          mergeFrom(parsed);
      }
      return this;
    }

    /**
     * Field 1, bit 0x1.
     */
    public CalibRequestBuilder setVersionCode(long value)
    {
      this.bitField0_ |= 0x1;
      this.versioncode_ = value;
      return this;
    }

    /**
     * Stores into qNumber_, field 2, bit 0x2.
     */
    public CalibRequestBuilder setQueryNumber(String value)
    {
      this.bitField0_ |= 0x2;
      this.qNumber_ = value;
      return this;
    }

    /**
     * Stores into citycode_, field 3, bit 0x4.
     */
    public CalibRequestBuilder setAreaCode(String value)
    {
      this.bitField0_ |= 0x4;
      this.citycode_ = value;
      return this;
    }

    /**
     * Stores into qCode_, field 4, bit 0x8.
     */
    public CalibRequestBuilder setQueryCode(String value)
    {
      this.bitField0_ |= 0x8;
      this.qCode_ = value;
      return this;
    }

    /**
     * Stores into ispBrand_, field 5, bit 0x10; mergeFrom also uses it.
     */
    public CalibRequestBuilder setBrand(int value)
    {
      this.bitField0_ |= 0x10;
      this.ispBrand_ = value;
      return this;
    }

    /**
     * Stores into sms_, field 6, bit 0x20.
     */
    public CalibRequestBuilder setSms(String value)
    {
      this.bitField0_ |= 0x20;
      this.sms_ = value;
      return this;
    }

    /**
     * Stores into isp_, field 7, bit 0x40; mergeFrom also uses it.
     */
    public CalibRequestBuilder setOperator(int value)
    {
      this.bitField0_ |= 0x40;
      this.isp_ = value;
      return this;
    }

    /**
     * Stores into mcc_, field 8, bit 0x80.
     */
    public CalibRequestBuilder setSimOperator(String value)
    {
      this.bitField0_ |= 0x80;
      this.mcc_ = value;
      return this;
    }

    /**
     * Stores into isoCountryCode_, field 9, bit 0x100.
     */
    public CalibRequestBuilder setOperatorKey(String value)
    {
      this.bitField0_ |= 0x100;
      this.isoCountryCode_ = value;
      return this;
    }

    /**
     * Stores into cityname_, field 10, bit 0x200.
     */
    public CalibRequestBuilder setCity(String value)
    {
      this.bitField0_ |= 0x200;
      this.cityname_ = value;
      return this;
    }
  }

  /**
   * Builder of CalibResponse: each setter stores its field and sets the field's presence bit.
   */
  public static final class CalibResponseBuilder extends GeneratedMessageLite.Builder<CalibResponse, CalibResponseBuilder>
    implements CalibrateResponseOrBuilder
  {
    /**
     * Same layout as CalibResponse.bitField0_, copied by buildPartial.
     */
    private int bitField0_;
    private int result_ = 0;
    private long total_ = 0;
    private long used_ = 0;
    private long balance_ = 0;

    static CalibResponseBuilder create()
    {
      return new CalibResponseBuilder();
    }

    /**
     * After clear, isInitialized is false until setResult is called again.
     */
    public CalibResponseBuilder clear()
    {
      super.clear();
      this.result_ = 0;
      this.total_ = 0;
      this.used_ = 0;
      this.balance_ = 0;
      this.bitField0_ = 0;
      return this;
    }

    /**
     * Copies through buildPartial, so it works even without result set.
     */
    public CalibResponseBuilder clone()
    {
      return create().mergeFrom(buildPartial());
    }

    public CalibResponse getDefaultInstanceForType()
    {
      return CalibResponse.getDefaultInstance();
    }

    public boolean isInitialized()
    {
      // Only bit 0x1 is required; for example, bits 0xe (total, used and balance set, result not)
      // fail this test.
      return (this.bitField0_ & 0x1) == 0x1;
    }

    public CalibResponse build()
    {
      CalibResponse result = buildPartial();
      // Throws when result was never set, even if the other three fields were.
      if (!result.isInitialized())
        throw newUninitializedMessageException(result);
      return result;
    }

    public CalibResponse buildPartial()
    {
      // Values are copied, so the built message does not follow later changes to the builder.
      CalibResponse result = new CalibResponse(this);
      result.result_ = this.result_;
      result.total_ = this.total_;
      result.used_ = this.used_;
      result.balance_ = this.balance_;
      result.bitField0_ = this.bitField0_;
      return result;
    }

    public CalibResponseBuilder mergeFrom(CalibResponse other)
    {
      // Skips the shared default instance by identity. Otherwise, present fields overwrite through
      // the setters and absent ones keep the builder's values.
      if (other == CalibResponse.getDefaultInstance())
        return this;
      if (other.hasResult())
        setResult(other.getResult());
      if (other.hasTotal())
        setTotal(other.getTotal());
      if (other.hasUsed())
        setUsed(other.getUsed());
      if (other.hasBalance())
        setBalance(other.getBalance());
      // Appends the other message's unknown bytes after any already held.
      setUnknownFields(getUnknownFields().concat(other.unknownFields));
      return this;
    }

    /**
     * As with the request builder, a partial message from a failed parse is merged in the finally
     * block before the exception propagates.
     */
    public CalibResponseBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite registry)
      throws IOException
    {
      CalibResponse parsed = null;
      try
      {
        parsed = (CalibResponse)CalibResponse.PARSER.parsePartialFrom(input, registry);
      }
      catch (InvalidProtocolBufferException e)
      {
        parsed = (CalibResponse)e.getUnfinishedMessage();
        throw e;
      }
      finally
      {
        if (parsed != null)
          mergeFrom(parsed);
      }
      return this;
    }

    /**
     * Field 1, bit 0x1, the only field build requires.
     */
    public CalibResponseBuilder setResult(int value)
    {
      this.bitField0_ |= 0x1;
      this.result_ = value;
      return this;
    }

    /**
     * Field 2, bit 0x2.
     */
    public CalibResponseBuilder setTotal(long value)
    {
      this.bitField0_ |= 0x2;
      this.total_ = value;
      return this;
    }

    /**
     * Field 3, bit 0x4.
     */
    public CalibResponseBuilder setUsed(long value)
    {
      this.bitField0_ |= 0x4;
      this.used_ = value;
      return this;
    }

    /**
     * Field 4, bit 0x8.
     */
    public CalibResponseBuilder setBalance(long value)
    {
      this.bitField0_ |= 0x8;
      this.balance_ = value;
      return this;
    }
  }
}
