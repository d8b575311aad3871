package com.xiaomi.gaia.role;

import com.xiaomi.gaia.hx.v0.b0;
import com.xiaomi.gaia.hx.v0.c0;
import com.xiaomi.gaia.hx.v0.f0;
import com.xiaomi.gaia.hx.v0.h0;
import com.xiaomi.gaia.hx.v0.l;
import com.xiaomi.gaia.hx.v0.m;
import com.xiaomi.gaia.hx.v0.n;
import com.xiaomi.gaia.hx.v0.p;
import com.xiaomi.gaia.hx.v0.s;
import com.xiaomi.gaia.hx.v0.t;
import com.xiaomi.gaia.hx.v0.u;
import com.xiaomi.gaia.hx.v0.x;

import java.io.IOException;

public final class SessionProto {
  private static x.b descriptor;
  private static x.h
      fileDescriptor;
  private static f0.f
      fieldAccessorTable;
  
  public interface SessionInfoOrBuilder extends n {
  }
  
  public static final class SessionInfo extends f0 implements SessionInfoOrBuilder {
    private int bitField0_;
    
    private int channelId;
    
    private Object subChannelId;
    
    private Object extra;
    
    private Object reunionSdkVer;
    
    private Object authUserId;
    
    private int platformUserId;
    
    private final u unknownFields;
    
    private byte memoizedIsInitialized = -1;
    
    private int memoizedSerializedSize = -1;
    
    public static p<SessionInfo> PARSER = new l<SessionInfo>() {
          public SessionProto.SessionInfo a(s input, c0 extensionRegistry) throws h0 {
            return new SessionProto.SessionInfo(input, extensionRegistry);
          }
        };
    
    private static final SessionInfo DEFAULT_INSTANCE;
    
    static {

      DEFAULT_INSTANCE = new SessionProto.SessionInfo(true);
      DEFAULT_INSTANCE.initFields();
    }
    
    private SessionInfo(f0.a<?> builder) {
      super(builder);
      this.unknownFields = builder.e();
    }
    
    private SessionInfo(boolean noInit) {
      this.memoizedIsInitialized = -1;
      this.memoizedSerializedSize = -1;
      this.unknownFields = u.o();
    }
    
    public static SessionInfo getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }
    
    public SessionInfo h() {
      return DEFAULT_INSTANCE;
    }
    
    public final u e() {
      return this.unknownFields;
    }
    
    private SessionInfo(s input, c0 extensionRegistry) throws h0 {
      this.memoizedIsInitialized = -1;
      this.memoizedSerializedSize = -1;
      initFields();
      boolean done = false;
      u.b unknownFields = u.p();
      try {
        while (!done) {
          int tag = input.v();
          switch (tag) {
            default:
              if (!a(input, unknownFields, extensionRegistry, tag)) {
                done = true;
              }
              continue;
            case 0:
              done = true;
              continue;
            case 8:
              this.bitField0_ |= 0x1;
              this.channelId = input.j();
              continue;
            case 18:
              this.bitField0_ |= 0x2;
              this.subChannelId = input.d();
              continue;
            case 26:
              this.bitField0_ |= 0x4;
              this.extra = input.d();
              continue;
            case 34:
              this.bitField0_ |= 0x8;
              this.reunionSdkVer = input.d();
              continue;
            case 42:
              this.bitField0_ |= 0x10;
              this.authUserId = input.d();
              continue;
            case 48:
              break;
          } 
          this.bitField0_ |= 0x20;
          this.platformUserId = input.j();
        } 
      } catch (h0 e) {
        e.a(this);
        throw e;
      } catch (IOException e) {
        h0 wrapped = new h0(e.getMessage());
        wrapped.a(this);
        throw wrapped;
      } finally {
        this.unknownFields = unknownFields.d();
        p();
      } 
    }
    
    public f0.f o() {
      f0.f table = SessionProto.getFieldAccessorTable();
      table.a(SessionInfo.class, Builder.class);
      return table;
    }
    
    public p<SessionInfo> c() {
      return PARSER;
    }
    
    public boolean hasChannelId() {
      return ((this.bitField0_ & 0x1) == 1);
    }
    
    public int getChannelId() {
      return this.channelId;
    }
    
    public boolean hasSubChannelId() {
      return ((this.bitField0_ & 0x2) == 2);
    }
    
    public m getSubChannelIdBytes() {
      Object ref = this.subChannelId;
      if (ref instanceof String) {
        m b = m.b((String)ref);
        this.subChannelId = b;
        return b;
      } 
      return (m)ref;
    }
    
    public boolean hasExtra() {
      return ((this.bitField0_ & 0x4) == 4);
    }
    
    public m getExtraBytes() {
      Object ref = this.extra;
      if (ref instanceof String) {
        m b = m.b((String)ref);
        this.extra = b;
        return b;
      } 
      return (m)ref;
    }
    
    public boolean hasReunionSdkVer() {
      return ((this.bitField0_ & 0x8) == 8);
    }
    
    public m getReunionSdkVerBytes() {
      Object ref = this.reunionSdkVer;
      if (ref instanceof String) {
        m b = m.b((String)ref);
        this.reunionSdkVer = b;
        return b;
      } 
      return (m)ref;
    }
    
    public boolean hasAuthUserId() {
      return ((this.bitField0_ & 0x10) == 16);
    }
    
    public m getAuthUserIdBytes() {
      Object ref = this.authUserId;
      if (ref instanceof String) {
        m b = m.b((String)ref);
        this.authUserId = b;
        return b;
      } 
      return (m)ref;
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
    
    public final boolean g() {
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
    
    public void a(t output) throws IOException {
      i();
      if ((this.bitField0_ & 0x1) == 1)
        output.c(1, this.channelId); 
      if ((this.bitField0_ & 0x2) == 2)
        output.a(2, getSubChannelIdBytes()); 
      if ((this.bitField0_ & 0x4) == 4)
        output.a(3, getExtraBytes()); 
      if ((this.bitField0_ & 0x8) == 8)
        output.a(4, getReunionSdkVerBytes()); 
      if ((this.bitField0_ & 0x10) == 16)
        output.a(5, getAuthUserIdBytes()); 
      if ((this.bitField0_ & 0x20) == 32)
        output.c(6, this.platformUserId); 
      e().a(output);
    }
    
    public int i() {
      int size = this.memoizedSerializedSize;
      if (size != -1)
        return size; 
      size = 0;
      if ((this.bitField0_ & 0x1) == 1)
        size += t.h(1, this.channelId); 
      if ((this.bitField0_ & 0x2) == 2)
        size += t.c(2, getSubChannelIdBytes()); 
      if ((this.bitField0_ & 0x4) == 4)
        size += t.c(3, getExtraBytes()); 
      if ((this.bitField0_ & 0x8) == 8)
        size += t.c(4, getReunionSdkVerBytes()); 
      if ((this.bitField0_ & 0x10) == 16)
        size += t.c(5, getAuthUserIdBytes()); 
      if ((this.bitField0_ & 0x20) == 32)
        size += t.h(6, this.platformUserId); 
      size += e().i();
      this.memoizedSerializedSize = size;
      return size;
    }
    
    @Override
    public Builder a(f0.b builderParent) {
      return new Builder(builderParent);
    }
    
    public static Builder newBuilder() {
      return Builder.create();
    }
    
    public Builder a() {
      return newBuilder().mergeFrom(this);
    }
    
    public Builder l() {
      return newBuilder();
    }
    
    public static Builder toBuilder(SessionInfo prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    
    public static final class Builder extends f0.a<Builder> implements SessionProto.SessionInfoOrBuilder {
      private int bitField0_;
      
      private int channelId;
      
      private Object subChannelId;
      
      private Object extra;
      
      private Object reunionSdkVer;
      
      private Object authUserId;
      
      private int platformUserId;
      
      public f0.f o() {
        f0.f table = SessionProto.getFieldAccessorTable();
        table.a(SessionProto.SessionInfo.class, Builder.class);
        return table;
      }
      
      private Builder() {
        this.subChannelId = "";
        this.extra = "";
        this.reunionSdkVer = "";
        this.authUserId = "";
        maybeForceBuilderInitialization();
      }
      
      private Builder(f0.b parent) {
        super(parent);
        this.subChannelId = "";
        this.extra = "";
        this.reunionSdkVer = "";
        this.authUserId = "";
        maybeForceBuilderInitialization();
      }
      
      private void maybeForceBuilderInitialization() {
        if (f0.b_4) {
          // no message-typed fields, so there are no field builders to create
        }
      }
      
      private static Builder create() {
        return new Builder();
      }
      
      public Builder clone() {
        return create().mergeFrom(f());
      }
      
      public x.b b() {
        return SessionProto.getDescriptor();
      }
      
      public SessionProto.SessionInfo h() {
        return SessionProto.SessionInfo.getDefaultInstance();
      }
      
      public SessionProto.SessionInfo d() {
        SessionInfo result = f();
        if (!result.g())
          throw com.xiaomi.gaia.hx.v0.a.b.b(result); 
        return result;
      }
      
      public SessionInfo f() {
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
        r();
        return result;
      }
      
      @Override
      public Builder a(com.xiaomi.gaia.hx.v0.g other) {
        if (other instanceof SessionInfo)
          return mergeFrom((SessionInfo)other); 
        super.a(other);
        return this;
      }
      
      public Builder mergeFrom(SessionInfo other) {
        if (other == SessionInfo.getDefaultInstance())
          return this; 
        if (other.hasChannelId())
          setChannelId(other.getChannelId()); 
        if (other.hasSubChannelId()) {
          this.bitField0_ |= 0x2;
          this.subChannelId = other.subChannelId;
          s();
        } 
        if (other.hasExtra()) {
          this.bitField0_ |= 0x4;
          this.extra = other.extra;
          s();
        } 
        if (other.hasReunionSdkVer()) {
          this.bitField0_ |= 0x8;
          this.reunionSdkVer = other.reunionSdkVer;
          s();
        } 
        if (other.hasAuthUserId()) {
          this.bitField0_ |= 0x10;
          this.authUserId = other.authUserId;
          s();
        } 
        if (other.hasPlatformUserId())
          setPlatformUserId(other.getPlatformUserId()); 
        b_5(other.e());
        return this;
      }
      
      public final boolean g() {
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
      public Builder a(s input, c0 extensionRegistry) throws IOException {
        SessionProto.SessionInfo parsedMessage = null;
        try {
          parsedMessage = (SessionProto.SessionInfo)SessionProto.SessionInfo.PARSER.a(input, extensionRegistry);
        } catch (h0 e) {
          parsedMessage = (SessionProto.SessionInfo)e.a();
          throw e;
        } finally {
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
        s();
        return this;
      }
      
      public boolean hasSubChannelId() {
        return ((this.bitField0_ & 0x2) == 2);
      }
      
      public Builder setSubChannelId(String value) {
        if (value == null)
          throw null; 
        this.bitField0_ |= 0x2;
        this.subChannelId = value;
        s();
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
        s();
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
        s();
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
        s();
        return this;
      }
      
      public boolean hasPlatformUserId() {
        return ((this.bitField0_ & 0x20) == 32);
      }
      
      public Builder setPlatformUserId(int value) {
        this.bitField0_ |= 0x20;
        this.platformUserId = value;
        s();
        return this;
      }
    }
  }
  
  public static x.b getDescriptor() {
    return descriptor;
  }
  
  public static f0.f getFieldAccessorTable() {
    return fieldAccessorTable;
  }
  
  public static x.h getFileDescriptor() {
    return fileDescriptor;
  }
  
  static {
    String[] descriptorData = { "" };
    x.h.a assigner = new x.h.a() {
        public b0 a(x.h root) {
          fileDescriptor = root;
          descriptor = (x.b) SessionProto.getFileDescriptor().a().get(0);
          fieldAccessorTable = new f0.f(SessionProto.getDescriptor(), new String[] { "ChannelId", "SubChannelId", "", "ReunionSdkVer", "AuthUserId", "PlatformUserId" });
          return null;
        }
      };
    x.h.a(descriptorData, new x.h[0], assigner);
  }
}
