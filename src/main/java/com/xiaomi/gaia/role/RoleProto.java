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

public final class RoleProto {

	// Static Fields.
	private static f0.f fieldAccessTable;

	private static x.b roleDescriptor;

	private static x.h fileDescriptor;

	// Static initialization.

	static {
		String[] strings = {""};
		x.h.a assigner = new x.h.a() {
			@Override
			public b0 a(x.h root) {
				setFileDescriptor(root);
				setRoleDescriptor(getFileDescriptor().a().get(0));
				setFieldAccessTable(new f0.f(getRoleDescriptor(), new String[]{"","AppId","","CpChannelId","PackageName", "Signature", "RoleId"}));
				return null;
			}
		};
		x.h.a(strings, new x.h[]{}, assigner);
	}

	// Methods

	public static x.h getFileDescriptor() {
		return fileDescriptor;
	}

	private static x.h setFileDescriptor(x.h fileDescriptor) {
		return RoleProto.fileDescriptor = fileDescriptor;
	}

	public static x.b getRoleDescriptor() {
		return roleDescriptor;
	}

	private static x.b setRoleDescriptor(x.b roleDescriptor) {
		return RoleProto.roleDescriptor = roleDescriptor;
	}

	public static f0.f getFieldAccessTable() {
		return fieldAccessTable;
	}

	private static f0.f setFieldAccessTable(f0.f fieldAccessTable) {
		return RoleProto.fieldAccessTable = fieldAccessTable;
	}

	// Inner Classes

	public interface RoleInfoOrBuilder extends n {

	}

	public static final class RoleInfo extends f0 implements RoleInfoOrBuilder {

		// Static Fields.
		public static p<RoleInfo> PARSER = new l<RoleInfo>() {
			@Override
			public RoleInfo a(s input, c0 extensionRegistry) throws h0 {
				return new RoleInfo(input, extensionRegistry);
			}
		};
		private static final RoleInfo defaultInstance = new RoleInfo(true);

		static {
			defaultInstance.initFields();
		}

		public static RoleInfo getDefaultInstance() {
			return defaultInstance;
		}

		// Fields.
		private final u unknownFields;
		private byte memoizedIsInitialized = -1;
		private int memoizedSerializedSize = -1;

		private int bitField0;
		private int code;
		private Object appId;
		private Object region;
		private int cpChannelId;
		private Object packageName;
		private Object signature;
		private Object roleId;

		// Constructors.

		public RoleInfo(s input, c0 extensionRegistry) throws h0 {
			this.initFields();
			u.b unknownFields = u.p();
			boolean done = false;
			try {
				while(!done) {
					// Each tag is (field number << 3) | wire type.
					int tag = input.v();
					switch(tag) {
						case 0: {
							done = true;
							break;
						}
						case 8: {
							bitField0 |= 0x00000001;
							code = input.j();
							break;
						}
						case 18: {
							bitField0 |= 0x00000002;
							appId = input.d();
							break;
						}
						case 26: {
							bitField0 |= 0x00000004;
							region = input.d();
							break;
						}
						case 32: {
							bitField0 |= 0x00000008;
							cpChannelId = input.j();
							break;
						}
						case 42: {
							bitField0 |= 0x00000010;
							packageName = input.d();
							break;
						}
						case 50: {
							bitField0 |= 0x00000020;
							signature = input.d();
							break;
						}
						case 58: {
							bitField0 |= 0x00000040;
							roleId = input.d();
							break;
						}
						default: {
							if (!a(input, unknownFields, extensionRegistry, tag)) {
								done = true;
							}
							break;
						}
					}
				}
			} catch (h0 e) {
				e.a(this);
				throw e;
			} catch (IOException e) {
				h0 exception = new h0(e.getMessage());
				exception.a(this);
				throw exception;
			} finally {
				this.unknownFields = unknownFields.d();
				this.p();
			}
		}

		private RoleInfo(boolean noInit) {
			this.unknownFields = u.o();
		}

		private RoleInfo(f0.a<?> builder) {
			super(builder);
			this.unknownFields = builder.e();
		}

		// Methods.

		public static boolean alwaysUseFieldBuilders() {
			return f0.b_4;
		}

		public static Builder newBuilder() {
			return Builder.newBuilderInstance();
		}

		public static Builder newBuilder(RoleInfo prototype) {
			return newBuilder().mergeFrom(prototype);
		}

		@Override
		public Builder a() {
			return newBuilder(this);
		}

		@Override
		public Builder a(f0.b parent) {
			Builder builder = new Builder(parent);
			return builder;
		}

		@Override
		public Builder l() {
			return newBuilder();
		}

		public int getCode() {
			return code;
		}

		public boolean hasCode() {
			return ((bitField0 & 0x00000001) == 0x00000001);
		}

		public m getAppIdBytes() {
			Object obj = appId;
			if (obj instanceof String) {
				m b = m.b((String) obj);
				appId = b;
				return b;
			} else {
				return (m) obj;
			}
		}

		public boolean hasAppId() {
			return ((bitField0 & 0x00000002) == 0x00000002);
		}

		public m getRegionBytes() {
			Object obj = region;
			if (obj instanceof String) {
				m b = m.b((String) obj);
				region = b;
				return b;
			} else {
				return (m) obj;
			}
		}

		public boolean hasRegion() {
			return ((bitField0 & 0x00000004) == 0x00000004);
		}

		public int getCpChannelId() {
			return cpChannelId;
		}

		public boolean hasCpChannelId() {
			return ((bitField0 & 0x00000008) == 0x00000008);
		}

		public m getPackageNameBytes() {
			Object obj = packageName;
			if (obj instanceof String) {
				m b = m.b((String) obj);
				packageName = b;
				return b;
			} else {
				return (m) obj;
			}
		}

		public boolean hasPackageName() {
			return ((bitField0 & 0x00000010) == 0x00000010);
		}

		public m getSignatureBytes() {
			Object obj = signature;
			if (obj instanceof String) {
				m b = m.b((String) obj);
				signature = b;
				return b;
			} else {
				return (m) obj;
			}
		}

		public boolean hasSignature() {
			return ((bitField0 & 0x00000020) == 0x00000020);
		}

		public m getRoleIdBytes() {
			Object obj = roleId;
			if (obj instanceof String) {
				m b = m.b((String) obj);
				roleId = b;
				return b;
			} else {
				return (m) obj;
			}
		}

		public boolean hasRoleId() {
			return ((bitField0 & 0x00000040) == 0x00000040);
		}

		private void initFields() {
			code = 0;
			appId = "";
			region = "";
			cpChannelId = 0;
			packageName = "";
			signature = "";
			roleId = "";
		}

		@Override
		public final boolean g() {
			byte isInitialized = memoizedIsInitialized;
			if (isInitialized == 1) {
				return true;
			}
			if (isInitialized == 0) {
				return false;
			}

			if (!hasCode()) {
				memoizedIsInitialized = 0;
				return false;
			}
			if (!hasAppId()) {
				memoizedIsInitialized = 0;
				return false;
			}
			if (!hasRegion()) {
				memoizedIsInitialized = 0;
				return false;
			}
			if (!hasCpChannelId()) {
				memoizedIsInitialized = 0;
				return false;
			}
			if (!hasPackageName()) {
				memoizedIsInitialized = 0;
				return false;
			}
			if (!hasRoleId()) {
				memoizedIsInitialized = 0;
				return false;
			}
			memoizedIsInitialized = 1;
			return true;
		}

		@Override
		public void a(t output) throws IOException {
			i();
			if (((bitField0 & 0x00000001) == 0x00000001)) {
				output.c(1, code);
			}
			if (((bitField0 & 0x00000002) == 0x00000002)) {
				output.a(2, this.getAppIdBytes());
			}
			if (((bitField0 & 0x00000004) == 0x00000004)) {
				output.a(3, getRegionBytes());
			}
			if (((bitField0 & 0x00000008) == 0x00000008)) {
				output.c(4, cpChannelId);
			}
			if (((bitField0 & 0x00000010) == 0x00000010)) {
				output.a(5, getPackageNameBytes());
			}
			if (((bitField0 & 0x00000020) == 0x00000020)) {
				output.a(6, getSignatureBytes());
			}
			if (((bitField0 & 0x00000040) == 0x00000040)) {
				output.a(7, getRoleIdBytes());
			}
			e().a(output);
		}

		@Override
		public int i() {
			int size = memoizedSerializedSize;
			if (size != -1) {
				return size;
			}

			size = 0;
			if (((bitField0 & 0x00000001) == 0x00000001)) {
				size += t.h(1, code);
			}
			if (((bitField0 & 0x00000002) == 0x00000002)) {
				size += t.c(2, this.getAppIdBytes());
			}
			if (((bitField0 & 0x00000004) == 0x00000004)) {
				size += t.c(3, getRegionBytes());
			}
			if (((bitField0 & 0x00000008) == 0x00000008)) {
				size += t.h(4, cpChannelId);
			}
			if (((bitField0 & 0x00000010) == 0x00000010)) {
				size += t.c(5, getPackageNameBytes());
			}
			if (((bitField0 & 0x00000020) == 0x00000020)) {
				size += t.c(6, getSignatureBytes());
			}
			if (((bitField0 & 0x00000040) == 0x00000040)) {
				size += t.c(7, getRoleIdBytes());
			}
			size += e().i();
			memoizedSerializedSize = size;
			return size;
		}

		@Override
		public final u e() {
			return unknownFields;
		}

		@Override
		public f0.f o() {
			f0.f table = RoleProto.getFieldAccessTable();
			table.a(RoleInfo.class, Builder.class);
			return table;
		}

		@Override
		public RoleInfo h() {
			return defaultInstance;
		}

		@Override
		public p<RoleInfo> c() {
			return PARSER;
		}

		public static final class Builder extends f0.a implements RoleInfoOrBuilder {

			// Fields.
			private int bitField0;

			private int code;
			private Object appId = "";
			private Object region = "";
			private int cpChannelId;
			private Object packageName = "";
			private Object signature = "";
			private Object roleId = "";

			// Constructors.

			private Builder() {
				this.maybeForceBuilderInitialization();
			}

			private Builder(f0.b parent) {
				super(parent);
				this.maybeForceBuilderInitialization();
			}

			// Methods.

			private static Builder create() {
				return new Builder();
			}

			public static Builder newBuilderInstance() {
				return create();
			}

			@Override
			public Builder clone() {
				return create().mergeFrom(f());
			}

			public Builder mergeFromGeneric(com.xiaomi.gaia.hx.v0.g other) {
				if (other instanceof RoleInfo) {
					return mergeFrom((RoleInfo) other);
				} else {
					super.a(other);
					return this;
				}
			}

			@Override
			public Builder a(com.xiaomi.gaia.hx.v0.g other) {
				return mergeFromGeneric(other);
			}

			@Override
			public final boolean g() {
				if (!hasCode()) {
					return false;
				}
				if (!hasAppId()) {
					return false;
				}
				if (!hasRegion()) {
					return false;
				}
				if (!hasCpChannelId()) {
					return false;
				}
				if (!hasPackageName()) {
					return false;
				}
				if (!hasRoleId()) {
					return false;
				}
				return true;
			}

			@Override
			public RoleInfo h() {
				return RoleInfo.getDefaultInstance();
			}

			@Override
			public RoleInfo d() {
				RoleInfo result = f();
				if (!result.g()) {
					throw com.xiaomi.gaia.hx.v0.a.b.b(result);
				}
				return result;
			}

			@Override
			public RoleInfo f() {
				RoleInfo result = new RoleInfo(this);
				int from_bitField0 = bitField0;
				int to_bitField0 = 0;
				if (((from_bitField0 & 0x00000001) == 0x00000001)) {
					to_bitField0 |= 0x00000001;
				}
				result.code = code;
				if (((from_bitField0 & 0x00000002) == 0x00000002)) {
					to_bitField0 |= 0x00000002;
				}
				result.appId = appId;
				if (((from_bitField0 & 0x00000004) == 0x00000004)) {
					to_bitField0 |= 0x00000004;
				}
				result.region = region;
				if (((from_bitField0 & 0x00000008) == 0x00000008)) {
					to_bitField0 |= 0x00000008;
				}
				result.cpChannelId = cpChannelId;
				if (((from_bitField0 & 0x00000010) == 0x00000010)) {
					to_bitField0 |= 0x00000010;
				}
				result.packageName = packageName;
				if (((from_bitField0 & 0x00000020) == 0x00000020)) {
					to_bitField0 |= 0x00000020;
				}
				result.signature = signature;
				if (((from_bitField0 & 0x00000040) == 0x00000040)) {
					to_bitField0 |= 0x00000040;
				}
				result.roleId = roleId;
				result.bitField0 = to_bitField0;
				r();
				return result;
			}

			public Builder mergeFrom(RoleInfo other) {
				if (other == RoleInfo.getDefaultInstance()) {
					return this;
				}
				if (other.hasCode()) {
					setCode(other.getCode());
				}
				if (other.hasAppId()) {
					bitField0 |= 0x00000002;
					appId = other.appId;
					s();
				}
				if (other.hasRegion()) {
					bitField0 |= 0x00000004;
					region = other.region;
					s();
				}
				if (other.hasCpChannelId()) {
					setCpChannelId(other.getCpChannelId());
				}
				if (other.hasPackageName()) {
					bitField0 |= 0x00000010;
					packageName = other.packageName;
					s();
				}
				if (other.hasSignature()) {
					bitField0 |= 0x00000020;
					signature = other.signature;
					s();
				}
				if (other.hasRoleId()) {
					bitField0 |= 0x00000040;
					roleId = other.roleId;
					s();
				}

				b_5(other.e());
				return this;
			}

			public Builder mergeFrom(s input, c0 extensionRegistry) throws IOException {
				RoleInfo parsedMessage = null;
				try {
					parsedMessage = RoleInfo.PARSER.a(input, extensionRegistry);
				} catch (h0 e) {
					parsedMessage = (RoleInfo) e.a();
					throw e;
				} finally {
					if (parsedMessage != null) {
						mergeFrom(parsedMessage);
					}
				}
				return this;
			}

			@Override
			public Builder a(s input, c0 extensionRegistry) throws IOException {
				return mergeFrom(input, extensionRegistry);
			}

			public Builder setCode(int value) {
				bitField0 |= 0x00000001;
				code = value;
				s();
				return this;
			}

			public boolean hasCode() {
				return ((bitField0 & 0x00000001) == 0x00000001);
			}

			private void maybeForceBuilderInitialization() {
				if (RoleInfo.alwaysUseFieldBuilders()) {
				}
			}

			public boolean hasAppId() {
				return ((bitField0 & 0x00000002) == 0x00000002);
			}

			public Builder setAppId(String value) {
				if (value == null) {
					throw null;
				}
				bitField0 |= 0x00000002;
				appId = value;
				s();
				return this;
			}

			public boolean hasRegion() {
				return ((bitField0 & 0x00000004) == 0x00000004);
			}

			public Builder setRegion(String value) {
				if (value == null) {
					throw null;
				}
				bitField0 |= 0x00000004;
				region = value;
				s();
				return this;
			}

			public boolean hasCpChannelId() {
				return ((bitField0 & 0x00000008) == 0x00000008);
			}

			public Builder setCpChannelId(int value) {
				bitField0 |= 0x00000008;
				cpChannelId = value;
				s();
				return this;
			}

			public boolean hasPackageName() {
				return ((bitField0 & 0x00000010) == 0x00000010);
			}

			public Builder setPackageName(String value) {
				if (value == null) {
					throw null;
				}
				bitField0 |= 0x00000010;
				packageName = value;
				s();
				return this;
			}

			public Builder setSignature(String value) {
				if (value == null) {
					throw null;
				}
				bitField0 |= 0x00000020;
				signature = value;
				s();
				return this;
			}

			public boolean hasRoleId() {
				return ((bitField0 & 0x00000040) == 0x00000040);
			}

			public Builder setRoleId(String value) {
				if (value == null) {
					throw null;
				}
				bitField0 |= 0x00000040;
				roleId = value;
				s();
				return this;
			}

			@Override
			public x.b b() {
				return RoleProto.getRoleDescriptor();
			}

			@Override
			public f0.f o() {
				f0.f table = RoleProto.getFieldAccessTable();
				table.a(RoleInfo.class, RoleInfo.Builder.class);
				return table;
			}

		} // End Builder

	} // End RoleInfo

}
