/*
 * Defines a protobuf message, SessionInfo, with two int32 fields and four string fields, plus its
 * mutable Builder. Bytes enter through PARSER and the private parsing constructor, which sets each
 * field value and a matching presence bit. Values set through the Builder are copied by
 * buildPartial into a new message, and build then requires all six fields to be present.
 * Serialization writes only the fields whose bit is set, using a memoized size. The outer class's
 * static initializer fills the shared descriptor and field-accessor table, which both classes read
 * for reflection.
 */
package com.xiaomi.gaia.role;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

/**
 * Holds the static descriptor state that SessionInfo and its Builder share; the three static
 * fields stay null until the static block at the end of the class assigns them.
 */
public final class SessionProto {
  /**
   * The single message type, taken as entry 0 of the file descriptor's message types.
   */
  private static Descriptors.Descriptor descriptor;
  private static Descriptors.FileDescriptor
      fileDescriptor;
  /**
   * Reflection accessor table shared by the message and the builder; each caller runs
   * ensureFieldAccessorsInitialized on it before use.
   */
  private static GeneratedMessage.FieldAccessorTable
      fieldAccessorTable;
  
  public interface SessionInfoOrBuilder extends MessageOrBuilder {
  }
  
  public static final class SessionInfo extends GeneratedMessage implements SessionInfoOrBuilder {
    /**
     * Presence bits: 0x1 channelId, 0x2 subChannelId, 0x4 extra, 0x8 reunionSdkVer, 0x10
     * authUserId, 0x20 platformUserId; getters return the initFields default when a bit is clear,
     * so only the has methods tell an absent field from a default value.
     */
    private int bitField0_;
    
    private int channelId;
    
    /**
     * String fields are typed Object because they hold a String when copied from a builder and a
     * ByteString when parsed; the Bytes getters turn a String into a ByteString once and store it
     * back.
     */
    private Object subChannelId;
    
    private Object extra;
    
    private Object reunionSdkVer;
    
    private Object authUserId;
    
    private int platformUserId;
    
    private final UnknownFieldSet unknownFields;
    
    /**
     * -1 means not yet computed, 0 means a required field is missing, and 1 means all six are
     * present.
     */
    private byte memoizedIsInitialized = -1;
    
    /**
     * Cached byte size; -1 means not yet computed, and the shown code never resets it.
     */
    private int memoizedSerializedSize = -1;
    
    /**
     * Delegates to the parsing constructor; when parsing fails, the thrown exception carries the
     * partly filled message.
     */
    public static Parser<SessionInfo> PARSER = new AbstractParser<SessionInfo>() {
          public SessionProto.SessionInfo parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new SessionProto.SessionInfo(input, extensionRegistry);
          }
        };
    
    private static final SessionInfo DEFAULT_INSTANCE;
    
    static {

      // Built with the noInit constructor, so initFields must run here before the defaults are
      // readable; every presence bit of this instance is zero.
      DEFAULT_INSTANCE = new SessionProto.SessionInfo(true);
      DEFAULT_INSTANCE.initFields();
    }
    
    /**
     * Used only by buildPartial, which sets every field and the bit mask after this returns.
     */
    private SessionInfo(GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    
    /**
     * The boolean is ignored; this only gives the default instance an empty unknown-field set.
     */
    private SessionInfo(boolean noInit) {
      this.memoizedIsInitialized = -1;
      this.memoizedSerializedSize = -1;
      this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }
    
    public static SessionInfo getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }
    
    public SessionInfo getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }
    
    public final UnknownFieldSet getUnknownFields() {
      return this.unknownFields;
    }
    
    /**
     * Reads tags until tag 0 ends the input or parseUnknownField returns false. A tag is (field
     * number << 3) | wire type, so field 2 length-delimited gives 2<<3|2 = 18 and field 6 varint
     * gives 6<<3|0 = 48.
     */
    private SessionInfo(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      this.memoizedIsInitialized = -1;
      this.memoizedSerializedSize = -1;
      // Runs first so that fields absent from the input read as 0 or "" rather than null.
      initFields();
      boolean done = false;
      UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
      try {
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            // Unrecognized tags are kept in unknownFields, so writeTo emits them again unchanged.
            default:
              if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                done = true;
              }
              continue;
            case 0:
              done = true;
              continue;
            case 8:
              // If a field appears twice in the input, the later value overwrites the earlier one.
              this.bitField0_ |= 0x1;
              this.channelId = input.readInt32();
              continue;
            case 18:
              this.bitField0_ |= 0x2;
              // Stores the raw ByteString without a UTF-8 check.
              this.subChannelId = input.readBytes();
              continue;
            case 26:
              this.bitField0_ |= 0x4;
              this.extra = input.readBytes();
              continue;
            case 34:
              this.bitField0_ |= 0x8;
              this.reunionSdkVer = input.readBytes();
              continue;
            case 42:
              this.bitField0_ |= 0x10;
              this.authUserId = input.readBytes();
              continue;
            // Unlike the other cases, this one leaves the switch and reaches the platformUserId
            // read that follows it, then loops again.
            case 48:
              break;
          } 
          this.bitField0_ |= 0x20;
          this.platformUserId = input.readInt32();
        } 
      } catch (InvalidProtocolBufferException e) {
        // Attaching the partial message lets Builder.mergeFrom keep the fields that were read
        // before the error.
        e.setUnfinishedMessage(this);
        throw e;
      } catch (IOException e) {
        // Other IO errors are rewrapped so that the constructor only throws
        // InvalidProtocolBufferException.
        InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(e.getMessage());
        wrapped.setUnfinishedMessage(this);
        throw wrapped;
      } finally {
        // Runs even on failure, so the partial message attached to the exception has its unknown
        // fields.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      } 
    }
    
    public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
      GeneratedMessage.FieldAccessorTable table = SessionProto.getFieldAccessorTable();
      table.ensureFieldAccessorsInitialized(SessionInfo.class, Builder.class);
      return table;
    }
    
    public Parser<SessionInfo> getParserForType() {
      return PARSER;
    }
    
    public boolean hasChannelId() {
      // Each has method masks one bit; for example, with bitField0_ = 0x21 both hasChannelId and
      // hasPlatformUserId are true, since 0x21 & 0x20 = 32.
      return ((this.bitField0_ & 0x1) == 1);
    }
    
    public int getChannelId() {
      return this.channelId;
    }
    
    public boolean hasSubChannelId() {
      return ((this.bitField0_ & 0x2) == 2);
    }
    
    public ByteString getSubChannelIdBytes() {
      // Caches the UTF-8 encoding so that repeated size and write calls do not re-encode; the
      // other three Bytes getters follow the same pattern.
      Object ref = this.subChannelId;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8((String)ref);
        this.subChannelId = b;
        return b;
      } 
      return (ByteString) ref;
    }
    
    public boolean hasExtra() {
      return ((this.bitField0_ & 0x4) == 4);
    }
    
    public ByteString getExtraBytes() {
      Object ref = this.extra;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8((String)ref);
        this.extra = b;
        return b;
      } 
      return (ByteString) ref;
    }
    
    public boolean hasReunionSdkVer() {
      return ((this.bitField0_ & 0x8) == 8);
    }
    
    public ByteString getReunionSdkVerBytes() {
      Object ref = this.reunionSdkVer;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8((String)ref);
        this.reunionSdkVer = b;
        return b;
      } 
      return (ByteString) ref;
    }
    
    public boolean hasAuthUserId() {
      return ((this.bitField0_ & 0x10) == 16);
    }
    
    public ByteString getAuthUserIdBytes() {
      Object ref = this.authUserId;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8((String)ref);
        this.authUserId = b;
        return b;
      } 
      return (ByteString) ref;
    }
    
    public boolean hasPlatformUserId() {
      return ((this.bitField0_ & 0x20) == 32);
    }
    
    public int getPlatformUserId() {
      return this.platformUserId;
    }
    
    private void initFields() {
      this.channelId = 0;
      this.subChannelId = "";
      this.extra = "";
      this.reunionSdkVer = "";
      this.authUserId = "";
      this.platformUserId = 0;
    }
    
    /**
     * Checks the six fields in declaration order, stops at the first missing one, and memoizes the
     * answer in either case.
     */
    public final boolean isInitialized() {
      byte isInitialized = this.memoizedIsInitialized;
      if (isInitialized != -1)
        return (isInitialized == 1); 
      if (!hasChannelId()) {
        this.memoizedIsInitialized = 0;
        return false;
      } 
      if (!hasSubChannelId()) {
        this.memoizedIsInitialized = 0;
        return false;
      } 
      if (!hasExtra()) {
        this.memoizedIsInitialized = 0;
        return false;
      } 
      if (!hasReunionSdkVer()) {
        this.memoizedIsInitialized = 0;
        return false;
      } 
      if (!hasAuthUserId()) {
        this.memoizedIsInitialized = 0;
        return false;
      } 
      if (!hasPlatformUserId()) {
        this.memoizedIsInitialized = 0;
        return false;
      } 
      this.memoizedIsInitialized = 1;
      return true;
    }
    
    public void writeTo(CodedOutputStream output) throws IOException {
      // Called for its side effects: it fills the size cache and, through the Bytes getters,
      // converts any String fields before writing starts.
      getSerializedSize();
      // Fields are written in field-number order, and only those whose presence bit is set.
      if ((this.bitField0_ & 0x1) == 1)
        output.writeInt32(1, this.channelId); 
      if ((this.bitField0_ & 0x2) == 2)
        output.writeBytes(2, getSubChannelIdBytes()); 
      if ((this.bitField0_ & 0x4) == 4)
        output.writeBytes(3, getExtraBytes()); 
      if ((this.bitField0_ & 0x8) == 8)
        output.writeBytes(4, getReunionSdkVerBytes()); 
      if ((this.bitField0_ & 0x10) == 16)
        output.writeBytes(5, getAuthUserIdBytes()); 
      if ((this.bitField0_ & 0x20) == 32)
        output.writeInt32(6, this.platformUserId); 
      getUnknownFields().writeTo(output);
    }
    
    /**
     * With only channelId = 5 set, the size is 1 tag byte plus 1 varint byte, giving 2. A negative
     * int32 is encoded as a ten-byte varint, so channelId = -1 costs 11 bytes.
     */
    public int getSerializedSize() {
      int size = this.memoizedSerializedSize;
      if (size != -1)
        return size; 
      size = 0;
      if ((this.bitField0_ & 0x1) == 1)
        size += CodedOutputStream.computeInt32Size(1, this.channelId); 
      if ((this.bitField0_ & 0x2) == 2)
        size += CodedOutputStream.computeBytesSize(2, getSubChannelIdBytes()); 
      if ((this.bitField0_ & 0x4) == 4)
        size += CodedOutputStream.computeBytesSize(3, getExtraBytes()); 
      if ((this.bitField0_ & 0x8) == 8)
        size += CodedOutputStream.computeBytesSize(4, getReunionSdkVerBytes()); 
      if ((this.bitField0_ & 0x10) == 16)
        size += CodedOutputStream.computeBytesSize(5, getAuthUserIdBytes()); 
      if ((this.bitField0_ & 0x20) == 32)
        size += CodedOutputStream.computeInt32Size(6, this.platformUserId); 
      size += getUnknownFields().getSerializedSize();
      this.memoizedSerializedSize = size;
      return size;
    }
    
    @Override
    public Builder newBuilderForType(GeneratedMessage.BuilderParent builderParent) {
      return new Builder(builderParent);
    }
    
    public static Builder newBuilder() {
      return Builder.create();
    }
    
    public Builder toBuilder() {
      // Goes through mergeFrom, so only the fields present in this message are set in the new
      // builder.
      return newBuilder().mergeFrom(this);
    }
    
    public Builder newBuilderForType() {
      return newBuilder();
    }
    
    public static Builder toBuilder(SessionInfo prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    
    /**
     * A mutable copy of the message's fields and presence bits; each setter sets a bit and calls
     * onChanged, and buildPartial produces the immutable result.
     */
    public static final class Builder extends GeneratedMessage.Builder<Builder> implements SessionProto.SessionInfoOrBuilder {
      private int bitField0_;
      
      private int channelId;
      
      private Object subChannelId;
      
      private Object extra;
      
      private Object reunionSdkVer;
      
      private Object authUserId;
      
      private int platformUserId;
      
      public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        GeneratedMessage.FieldAccessorTable table = SessionProto.getFieldAccessorTable();
        table.ensureFieldAccessorsInitialized(SessionProto.SessionInfo.class, Builder.class);
        return table;
      }
      
      /**
       * Strings start as "" while the int fields keep Java's default 0, which matches initFields
       * in the message.
       */
      private Builder() {
        this.subChannelId = "";
        this.extra = "";
        this.reunionSdkVer = "";
        this.authUserId = "";
        maybeForceBuilderInitialization();
      }
      
      private Builder(GeneratedMessage.BuilderParent parent) {
        super(parent);
        this.subChannelId = "";
        this.extra = "";
        this.reunionSdkVer = "";
        this.authUserId = "";
        maybeForceBuilderInitialization();
      }
      
      private void maybeForceBuilderInitialization() {
        if (GeneratedMessage.alwaysUseFieldBuilders) {
          // no message-typed fields, so there are no field builders to create
        }
      }
      
      private static Builder create() {
        return new Builder();
      }
      
      public Builder clone() {
        // Snapshots the current state through buildPartial, so presence bits and unknown fields
        // carry over into the new builder.
        return create().mergeFrom(buildPartial());
      }
      
      public Descriptors.Descriptor getDescriptorForType() {
        return SessionProto.getDescriptor();
      }
      
      public SessionProto.SessionInfo getDefaultInstanceForType() {
        return SessionProto.SessionInfo.getDefaultInstance();
      }
      
      public SessionProto.SessionInfo build() {
        SessionInfo result = buildPartial();
        // Throws UninitializedMessageException when any of the six fields was never set;
        // buildPartial skips this check.
        if (!result.isInitialized())
          throw AbstractMessage.Builder.newUninitializedMessageException(result); 
        return result;
      }
      
      /**
       * Values are copied unconditionally, so unset fields carry the builder's 0 or "" into the
       * message, while the presence bits are copied one at a time.
       */
      public SessionInfo buildPartial() {
        SessionInfo result = new SessionInfo(this);
        int from_bitField0_ = this.bitField0_;
        int to_bitField0_ = 0;
        if ((from_bitField0_ & 0x1) == 1)
          to_bitField0_ |= 0x1; 
        result.channelId = this.channelId;
        if ((from_bitField0_ & 0x2) == 2)
          to_bitField0_ |= 0x2; 
        result.subChannelId = this.subChannelId;
        if ((from_bitField0_ & 0x4) == 4)
          to_bitField0_ |= 0x4; 
        result.extra = this.extra;
        if ((from_bitField0_ & 0x8) == 8)
          to_bitField0_ |= 0x8; 
        result.reunionSdkVer = this.reunionSdkVer;
        if ((from_bitField0_ & 0x10) == 16)
          to_bitField0_ |= 0x10; 
        result.authUserId = this.authUserId;
        if ((from_bitField0_ & 0x20) == 32)
          to_bitField0_ |= 0x20; 
        result.platformUserId = this.platformUserId;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }
      
      @Override
      public Builder mergeFrom(Message other) {
        // Any other message type is merged reflectively by the superclass through the accessor
        // table.
        if (other instanceof SessionInfo)
          return mergeFrom((SessionInfo)other); 
        super.mergeFrom(other);
        return this;
      }
      
      public Builder mergeFrom(SessionInfo other) {
        // The identity check skips the default instance because it has no presence bits set and
        // nothing would change.
        if (other == SessionInfo.getDefaultInstance())
          return this; 
        if (other.hasChannelId())
          setChannelId(other.getChannelId()); 
        if (other.hasSubChannelId()) {
          this.bitField0_ |= 0x2;
          // Copies the stored object as is, whether it is a String or a ByteString, with no
          // conversion.
          this.subChannelId = other.subChannelId;
          onChanged();
        } 
        if (other.hasExtra()) {
          this.bitField0_ |= 0x4;
          this.extra = other.extra;
          onChanged();
        } 
        if (other.hasReunionSdkVer()) {
          this.bitField0_ |= 0x8;
          this.reunionSdkVer = other.reunionSdkVer;
          onChanged();
        } 
        if (other.hasAuthUserId()) {
          this.bitField0_ |= 0x10;
          this.authUserId = other.authUserId;
          onChanged();
        } 
        if (other.hasPlatformUserId())
          setPlatformUserId(other.getPlatformUserId()); 
        // Unknown fields are merged too, so round-tripping through a builder keeps them.
        mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      /**
       * Not memoized, because the builder's presence bits can still change after this call.
       */
      public final boolean isInitialized() {
        if (!hasChannelId())
          return false; 
        if (!hasSubChannelId())
          return false; 
        if (!hasExtra())
          return false; 
        if (!hasReunionSdkVer())
          return false; 
        if (!hasAuthUserId())
          return false; 
        if (!hasPlatformUserId())
          return false; 
        return true;
      }
      
      @Override
      public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        SessionProto.SessionInfo parsedMessage = null;
        try {
          parsedMessage = (SessionProto.SessionInfo)SessionProto.SessionInfo.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (SessionProto.SessionInfo)e.getUnfinishedMessage();
          throw e;
        } finally {
          // Runs on failure as well, so the fields read before the error are merged into the
          // builder before the exception propagates.
          if (parsedMessage != null)
            mergeFrom((SessionProto.SessionInfo)parsedMessage); 
        } 
        return this;
      }
      
      public boolean hasChannelId() {
        return ((this.bitField0_ & 0x1) == 1);
      }
      
      public Builder setChannelId(int value) {
        this.bitField0_ |= 0x1;
        this.channelId = value;
        onChanged();
        return this;
      }
      
      public boolean hasSubChannelId() {
        return ((this.bitField0_ & 0x2) == 2);
      }
      
      public Builder setSubChannelId(String value) {
        // throw null raises a NullPointerException, and the builder's state stays unchanged.
        if (value == null)
          throw null; 
        this.bitField0_ |= 0x2;
        this.subChannelId = value;
        onChanged();
        return this;
      }
      
      public boolean hasExtra() {
        return ((this.bitField0_ & 0x4) == 4);
      }
      
      public Builder setExtra(String value) {
        if (value == null)
          throw null; 
        this.bitField0_ |= 0x4;
        this.extra = value;
        onChanged();
        return this;
      }
      
      public boolean hasReunionSdkVer() {
        return ((this.bitField0_ & 0x8) == 8);
      }
      
      public Builder setReunionSdkVer(String value) {
        if (value == null)
          throw null; 
        this.bitField0_ |= 0x8;
        this.reunionSdkVer = value;
        onChanged();
        return this;
      }
      
      public boolean hasAuthUserId() {
        return ((this.bitField0_ & 0x10) == 16);
      }
      
      public Builder setAuthUserId(String value) {
        if (value == null)
          throw null; 
        this.bitField0_ |= 0x10;
        this.authUserId = value;
        onChanged();
        return this;
      }
      
      public boolean hasPlatformUserId() {
        return ((this.bitField0_ & 0x20) == 32);
      }
      
      public Builder setPlatformUserId(int value) {
        this.bitField0_ |= 0x20;
        this.platformUserId = value;
        onChanged();
        return this;
      }
    }
  }
  
  /**
   * Returns null until the static initializer below has run its assigner.
   */
  public static Descriptors.Descriptor getDescriptor() {
    return descriptor;
  }
  
  public static GeneratedMessage.FieldAccessorTable getFieldAccessorTable() {
    return fieldAccessorTable;
  }
  
  public static Descriptors.FileDescriptor getFileDescriptor() {
    return fileDescriptor;
  }
  
  static {
    String[] descriptorData = { "" };
    // The callback runs while the file descriptor is built and sets all three static fields that
    // the accessors read.
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
          fileDescriptor = root;
          descriptor = (Descriptors.Descriptor) SessionProto.getFileDescriptor().getMessageTypes().get(0);
          // The FieldAccessorTable constructor pairs each name with a field of the descriptor by
          // position and uses it to find the has, get and set methods by reflection.
          fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(SessionProto.getDescriptor(), new String[] { "ChannelId", "SubChannelId", "", "ReunionSdkVer", "AuthUserId", "PlatformUserId" });
          return null;
        }
      };
    // An empty dependency array is passed, so the descriptor is built with no imported files.
    Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0], assigner);
  }
}
