/*
 * Defines a protocol-buffer message type, RoleInfo, with seven fields. Two of them, code and
 * cpChannelId, are int32 values; the other five are byte strings that the setters take as Strings.
 * A static block registers a file descriptor with the protobuf library, and a callback stores that
 * descriptor, its first message type and a field accessor table in static fields that RoleInfo and
 * its Builder read for reflection. A message is made either by setting fields on a Builder and
 * calling build, or by reading a CodedInputStream through PARSER. Both paths record which fields
 * were present in a bit mask, and that mask drives the has-methods, serialization and the
 * required-field check.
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

public final class RoleProto {

	// Static Fields.
	private static GeneratedMessage.FieldAccessorTable fieldAccessTable;

	/**
	 * Message type taken from the file descriptor by the assigner callback; returned by
	 * Builder.getDescriptorForType for reflective access.
	 */
	private static Descriptors.Descriptor roleDescriptor;

	private static Descriptors.FileDescriptor fileDescriptor;

	// Static initialization.

	static {
		String[] strings = {""};
		// The library calls this once the file descriptor is built. The file descriptor must be
		// stored first, because the next two lines read it back through getFileDescriptor.
		Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
			@Override
			public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
				setFileDescriptor(root);
				// Index 0 picks the first message type declared in the file descriptor.
				setRoleDescriptor(getFileDescriptor().getMessageTypes().get(0));
				// The table pairs the message descriptor with field names. It is bound to RoleInfo
				// and Builder methods only later, when ensureFieldAccessorsInitialized is called.
				setFieldAccessTable(new GeneratedMessage.FieldAccessorTable(getRoleDescriptor(), new String[]{"","AppId","","CpChannelId","PackageName", "Signature", "RoleId"}));
				// Returning null tells the library there is no extension registry to re-resolve
				// options with.
				return null;
			}
		};
		// Runs once during class initialization, before any static getter here can be reached, so
		// the getters see the assigned values.
		Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(strings, new Descriptors.FileDescriptor[]{}, assigner);
	}

	// Methods

	public static Descriptors.FileDescriptor getFileDescriptor() {
		return fileDescriptor;
	}

	private static Descriptors.FileDescriptor setFileDescriptor(Descriptors.FileDescriptor fileDescriptor) {
		return RoleProto.fileDescriptor = fileDescriptor;
	}

	public static Descriptors.Descriptor getRoleDescriptor() {
		return roleDescriptor;
	}

	private static Descriptors.Descriptor setRoleDescriptor(Descriptors.Descriptor roleDescriptor) {
		return RoleProto.roleDescriptor = roleDescriptor;
	}

	public static GeneratedMessage.FieldAccessorTable getFieldAccessTable() {
		return fieldAccessTable;
	}

	private static GeneratedMessage.FieldAccessorTable setFieldAccessTable(GeneratedMessage.FieldAccessorTable fieldAccessTable) {
		return RoleProto.fieldAccessTable = fieldAccessTable;
	}

	// Inner Classes

	public interface RoleInfoOrBuilder extends MessageOrBuilder {

	}

	/**
	 * Immutable message holding one set of field values plus a bit mask of which were present.
	 * Instances come from the parsing constructor, from Builder.buildPartial or from the shared
	 * default instance.
	 */
	public static final class RoleInfo extends GeneratedMessage implements RoleInfoOrBuilder {

		// Static Fields.
		public static Parser<RoleInfo> PARSER = new AbstractParser<RoleInfo>() {
			@Override
			public RoleInfo parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
				// Delegates to the parsing constructor, which does not check required fields.
				// AbstractParser's checked parse methods run isInitialized afterwards.
				return new RoleInfo(input, extensionRegistry);
			}
		};
		/**
		 * Built with the no-init constructor, and only given default values by initFields in the
		 * static block below. Its bit mask is 0, so every has-method returns false.
		 */
		private static final RoleInfo defaultInstance = new RoleInfo(true);

		static {
			defaultInstance.initFields();
		}

		public static RoleInfo getDefaultInstance() {
			return defaultInstance;
		}

		// Fields.
		private final UnknownFieldSet unknownFields;
		/**
		 * Cache for isInitialized: -1 means not yet computed, 0 means a required field is missing,
		 * 1 means all are present.
		 */
		private byte memoizedIsInitialized = -1;
		/**
		 * Cached result of getSerializedSize; -1 means not yet computed. It is safe to keep
		 * because the fields never change after construction.
		 */
		private int memoizedSerializedSize = -1;

		/**
		 * One presence bit per field: 0x01 code, 0x02 appId, 0x04 region, 0x08 cpChannelId, 0x10
		 * packageName, 0x20 signature, 0x40 roleId.
		 */
		private int bitField0;
		private int code;
		/**
		 * Holds either a String (from a builder setter or the defaults) or a ByteString (from
		 * parsing). The get*Bytes methods convert a String to a ByteString on first use.
		 */
		private Object appId;
		private Object region;
		private int cpChannelId;
		private Object packageName;
		private Object signature;
		private Object roleId;

		// Constructors.

		public RoleInfo(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
			// Defaults are set first so that any field absent from the input keeps its default
			// value while its presence bit stays clear.
			this.initFields();
			UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
			boolean done = false;
			try {
				while(!done) {
					// Each tag is (field number << 3) | wire type.
					int tag = input.readTag();
					// Tags combine field number and wire type. For example, 8 is field 1 with
					// varint type 0 (1<<3|0), 18 is field 2 length-delimited (2<<3|2), and 58 is
					// field 7 (7<<3|2).
					switch(tag) {
						// readTag returns 0 at the end of the input, which ends the loop.
						case 0: {
							done = true;
							break;
						}
						case 8: {
							// When a field appears more than once, each occurrence overwrites the
							// value, so the last one wins.
							bitField0 |= 0x00000001;
							code = input.readInt32();
							break;
						}
						case 18: {
							bitField0 |= 0x00000002;
							appId = input.readBytes();
							break;
						}
						case 26: {
							bitField0 |= 0x00000004;
							region = input.readBytes();
							break;
						}
						case 32: {
							bitField0 |= 0x00000008;
							cpChannelId = input.readInt32();
							break;
						}
						case 42: {
							bitField0 |= 0x00000010;
							packageName = input.readBytes();
							break;
						}
						case 50: {
							bitField0 |= 0x00000020;
							signature = input.readBytes();
							break;
						}
						case 58: {
							bitField0 |= 0x00000040;
							roleId = input.readBytes();
							break;
						}
						default: {
							// Unrecognized tags are kept in the unknown-field builder. A false
							// result, such as on an end-group tag, stops parsing.
							if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
								done = true;
							}
							break;
						}
					}
				}
			} catch (InvalidProtocolBufferException e) {
				// Attaches the partly filled message so callers such as Builder.mergeFrom can keep
				// the fields read before the error.
				e.setUnfinishedMessage(this);
				throw e;
			} catch (IOException e) {
				// Other I/O errors are rewrapped so callers see a single exception type that
				// carries the unfinished message.
				InvalidProtocolBufferException exception = new InvalidProtocolBufferException(e.getMessage());
				exception.setUnfinishedMessage(this);
				throw exception;
			} finally {
				// Runs even when parsing fails, so the final unknownFields is always assigned
				// before the unfinished message escapes.
				this.unknownFields = unknownFields.build();
				makeExtensionsImmutable();
			}
		}

		/**
		 * Used only for the default instance. Fields stay at their Java defaults until initFields
		 * runs.
		 */
		private RoleInfo(boolean noInit) {
			this.unknownFields = UnknownFieldSet.getDefaultInstance();
		}

		/**
		 * Leaves field values unset; buildPartial copies them and the bit mask in right after this
		 * call.
		 */
		private RoleInfo(GeneratedMessage.Builder<?> builder) {
			super(builder);
			this.unknownFields = builder.getUnknownFields();
		}

		// Methods.

		public static boolean alwaysUseFieldBuilders() {
			return GeneratedMessage.alwaysUseFieldBuilders;
		}

		public static Builder newBuilder() {
			return Builder.newBuilderInstance();
		}

		public static Builder newBuilder(RoleInfo prototype) {
			// Starts from an empty builder and copies in only the fields that the prototype marks
			// as present.
			return newBuilder().mergeFrom(prototype);
		}

		@Override
		public Builder toBuilder() {
			return newBuilder(this);
		}

		@Override
		public Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
			return new Builder(parent);
		}

		@Override
		public Builder newBuilderForType() {
			return newBuilder();
		}

		public int getCode() {
			return code;
		}

		public boolean hasCode() {
			return ((bitField0 & 0x00000001) == 0x00000001);
		}

		public ByteString getAppIdBytes() {
			// Encodes a String value as UTF-8 and caches the ByteString back into the field, so
			// later calls and serialization reuse it. For example, "ab" becomes a 2-byte
			// ByteString once.
			Object obj = appId;
			if (obj instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String) obj);
				appId = b;
				return b;
			} else {
				return (ByteString) obj;
			}
		}

		public boolean hasAppId() {
			return ((bitField0 & 0x00000002) == 0x00000002);
		}

		public ByteString getRegionBytes() {
			Object obj = region;
			if (obj instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String) obj);
				region = b;
				return b;
			} else {
				return (ByteString) obj;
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

		public ByteString getPackageNameBytes() {
			Object obj = packageName;
			if (obj instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String) obj);
				packageName = b;
				return b;
			} else {
				return (ByteString) obj;
			}
		}

		public boolean hasPackageName() {
			return ((bitField0 & 0x00000010) == 0x00000010);
		}

		public ByteString getSignatureBytes() {
			Object obj = signature;
			if (obj instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String) obj);
				signature = b;
				return b;
			} else {
				return (ByteString) obj;
			}
		}

		public boolean hasSignature() {
			return ((bitField0 & 0x00000020) == 0x00000020);
		}

		public ByteString getRoleIdBytes() {
			Object obj = roleId;
			if (obj instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String) obj);
				roleId = b;
				return b;
			} else {
				return (ByteString) obj;
			}
		}

		public boolean hasRoleId() {
			return ((bitField0 & 0x00000040) == 0x00000040);
		}

		/**
		 * Field defaults: 0 for the int32 fields and the empty string for the byte-string fields.
		 */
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
		public final boolean isInitialized() {
			byte isInitialized = memoizedIsInitialized;
			if (isInitialized == 1) {
				return true;
			}
			if (isInitialized == 0) {
				return false;
			}

			// Code, appId, region, cpChannelId, packageName and roleId are required here;
			// signature is not checked.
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
		public void writeTo(CodedOutputStream output) throws IOException {
			// Computing the size first caches it and converts any String field to a ByteString, so
			// the writes below reuse those bytes.
			getSerializedSize();
			// Only fields with their presence bit set are written, in field-number order 1 to 7.
			if (((bitField0 & 0x00000001) == 0x00000001)) {
				output.writeInt32(1, code);
			}
			if (((bitField0 & 0x00000002) == 0x00000002)) {
				output.writeBytes(2, this.getAppIdBytes());
			}
			if (((bitField0 & 0x00000004) == 0x00000004)) {
				output.writeBytes(3, getRegionBytes());
			}
			if (((bitField0 & 0x00000008) == 0x00000008)) {
				output.writeInt32(4, cpChannelId);
			}
			if (((bitField0 & 0x00000010) == 0x00000010)) {
				output.writeBytes(5, getPackageNameBytes());
			}
			if (((bitField0 & 0x00000020) == 0x00000020)) {
				output.writeBytes(6, getSignatureBytes());
			}
			if (((bitField0 & 0x00000040) == 0x00000040)) {
				output.writeBytes(7, getRoleIdBytes());
			}
			// Unknown fields are written back after the known fields, so fields this type does not
			// know survive a parse-and-write round trip.
			getUnknownFields().writeTo(output);
		}

		@Override
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) {
				return size;
			}

			size = 0;
			if (((bitField0 & 0x00000001) == 0x00000001)) {
				// Tag byte plus varint value. For example, code 150 gives 1 + 2 = 3 bytes. A
				// negative int32 is sign-extended and takes 10 bytes for the value.
				size += CodedOutputStream.computeInt32Size(1, code);
			}
			if (((bitField0 & 0x00000002) == 0x00000002)) {
				// Tag, length varint and payload. For example, a 3-byte appId gives 1 + 1 + 3 = 5
				// bytes.
				size += CodedOutputStream.computeBytesSize(2, this.getAppIdBytes());
			}
			if (((bitField0 & 0x00000004) == 0x00000004)) {
				size += CodedOutputStream.computeBytesSize(3, getRegionBytes());
			}
			if (((bitField0 & 0x00000008) == 0x00000008)) {
				size += CodedOutputStream.computeInt32Size(4, cpChannelId);
			}
			if (((bitField0 & 0x00000010) == 0x00000010)) {
				size += CodedOutputStream.computeBytesSize(5, getPackageNameBytes());
			}
			if (((bitField0 & 0x00000020) == 0x00000020)) {
				size += CodedOutputStream.computeBytesSize(6, getSignatureBytes());
			}
			if (((bitField0 & 0x00000040) == 0x00000040)) {
				size += CodedOutputStream.computeBytesSize(7, getRoleIdBytes());
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		@Override
		public final UnknownFieldSet getUnknownFields() {
			return unknownFields;
		}

		@Override
		public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			GeneratedMessage.FieldAccessorTable table = RoleProto.getFieldAccessTable();
			// Binds the shared table to this class and Builder on first reflective use; later
			// calls find it already bound.
			table.ensureFieldAccessorsInitialized(RoleInfo.class, Builder.class);
			return table;
		}

		@Override
		public RoleInfo getDefaultInstanceForType() {
			return defaultInstance;
		}

		@Override
		public Parser<RoleInfo> getParserForType() {
			return PARSER;
		}

		/**
		 * Mutable builder for RoleInfo, with the same presence-bit layout. Setters return this, so
		 * calls can be chained.
		 */
		public static final class Builder extends GeneratedMessage.Builder<Builder> implements RoleInfoOrBuilder {

			// Fields.
			private int bitField0;

			private int code;
			/**
			 * Same defaults as RoleInfo.initFields, so an unset field builds to the same value as
			 * a parsed message lacking it.
			 */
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

			private Builder(GeneratedMessage.BuilderParent parent) {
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
				// Goes through buildPartial, so a builder still missing required fields can be
				// cloned without an exception.
				return create().mergeFrom(buildPartial());
			}

			public Builder mergeFromGeneric(Message other) {
				// Another RoleInfo takes the direct field-copy path. Any other message goes
				// through the library's reflective merge.
				if (other instanceof RoleInfo) {
					return mergeFrom((RoleInfo) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			@Override
			public Builder mergeFrom(Message other) {
				return mergeFromGeneric(other);
			}

			@Override
			public final boolean isInitialized() {
				// Same required fields as RoleInfo.isInitialized. The result is not cached,
				// because the builder can still change.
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
			public RoleInfo getDefaultInstanceForType() {
				return RoleInfo.getDefaultInstance();
			}

			@Override
			public RoleInfo build() {
				// Throws UninitializedMessageException when any required field is unset; use
				// buildPartial to skip the check.
				RoleInfo result = buildPartial();
				if (!result.isInitialized()) {
					throw AbstractMessage.Builder.newUninitializedMessageException(result);
				}
				return result;
			}

			@Override
			public RoleInfo buildPartial() {
				// Values are copied whether or not their bit is set. The has-methods and
				// serialization of the result depend only on the copied bits. The message shares
				// the builder's immutable String or ByteString objects.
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
				onBuilt();
				return result;
			}

			public Builder mergeFrom(RoleInfo other) {
				// The default instance has no fields present, so identity with it means there is
				// nothing to merge.
				if (other == RoleInfo.getDefaultInstance()) {
					return this;
				}
				if (other.hasCode()) {
					setCode(other.getCode());
				}
				if (other.hasAppId()) {
					// Copies the raw object, String or ByteString, without converting it, and sets
					// the bit directly instead of going through the String setter.
					bitField0 |= 0x00000002;
					appId = other.appId;
					onChanged();
				}
				if (other.hasRegion()) {
					bitField0 |= 0x00000004;
					region = other.region;
					onChanged();
				}
				if (other.hasCpChannelId()) {
					setCpChannelId(other.getCpChannelId());
				}
				if (other.hasPackageName()) {
					bitField0 |= 0x00000010;
					packageName = other.packageName;
					onChanged();
				}
				if (other.hasSignature()) {
					bitField0 |= 0x00000020;
					signature = other.signature;
					onChanged();
				}
				if (other.hasRoleId()) {
					bitField0 |= 0x00000040;
					roleId = other.roleId;
					onChanged();
				}

				// Unknown fields from other are combined with any this builder already holds.
				mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
				RoleInfo parsedMessage = null;
				try {
					// On a parse error, the finally block merges whatever was read before the
					// exception is rethrown, so those fields stay in this builder.
					parsedMessage = RoleInfo.PARSER.parsePartialFrom(input, extensionRegistry);
				} catch (InvalidProtocolBufferException e) {
					parsedMessage = (RoleInfo) e.getUnfinishedMessage();
					throw e;
				} finally {
					if (parsedMessage != null) {
						mergeFrom(parsedMessage);
					}
				}
				return this;
			}


			public Builder setCode(int value) {
				bitField0 |= 0x00000001;
				code = value;
				// Notifies the library that this builder changed, which matters when it belongs to
				// a parent builder.
				onChanged();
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
				// Throwing null raises a NullPointerException, so a null value is rejected before
				// the presence bit is set.
				if (value == null) {
					throw null;
				}
				bitField0 |= 0x00000002;
				appId = value;
				onChanged();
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
				onChanged();
				return this;
			}

			public boolean hasCpChannelId() {
				return ((bitField0 & 0x00000008) == 0x00000008);
			}

			public Builder setCpChannelId(int value) {
				bitField0 |= 0x00000008;
				cpChannelId = value;
				onChanged();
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
				onChanged();
				return this;
			}

			public Builder setSignature(String value) {
				if (value == null) {
					throw null;
				}
				bitField0 |= 0x00000020;
				signature = value;
				onChanged();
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
				onChanged();
				return this;
			}

			@Override
			public Descriptors.Descriptor getDescriptorForType() {
				// Reads the descriptor stored by RoleProto's static block; it is used for
				// reflection over this builder's fields.
				return RoleProto.getRoleDescriptor();
			}

			@Override
			public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
				GeneratedMessage.FieldAccessorTable table = RoleProto.getFieldAccessTable();
				table.ensureFieldAccessorsInitialized(RoleInfo.class, RoleInfo.Builder.class);
				return table;
			}

		} // End Builder

	} // End RoleInfo

}
