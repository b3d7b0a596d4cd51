package protocol.Msg;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

public final class SendCode {
	private static Descriptors.Descriptor internal_static_protocol_SendCodeSync_descriptor;
	private static GeneratedMessage.FieldAccessorTable internal_static_protocol_SendCodeSync_fieldAccessorTable;
	private static Descriptors.FileDescriptor descriptor;

	private SendCode() {
	}

	public static void registerAllExtensions(ExtensionRegistry registry) {
	}

	public static Descriptors.FileDescriptor getDescriptor() {
		return descriptor;
	}

	public interface SendCodeSyncOrBuilder extends MessageOrBuilder {
		boolean hasChangeType();

		SendCode.SendCodeSync.ChangeType getChangeType();

		boolean hasMobile();

		String getMobile();

		ByteString getMobileBytes();
	}

	public static final class SendCodeSync extends GeneratedMessage implements
			SendCode.SendCodeSyncOrBuilder {
		public static Parser<SendCodeSync> PARSER = new AbstractParser<SendCodeSync>() {
			@Override
			public SendCodeSync parsePartialFrom(CodedInputStream input,
					ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
				return new SendCodeSync(input, extensionRegistry);
			}
		};
		private static final SendCode.SendCodeSync defaultInstance;
		private final UnknownFieldSet unknownFields;

		private SendCodeSync(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			this.initFields();
			int mutable_bitField0_ = 0;
			UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();

			try {
				boolean done = false;

				while (!done) {
					int tag = input.readTag();
					switch (tag) {
					case 0:
						done = true;
						break;
					default:
						if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
							done = true;
						}
						break;
					case 8:
						int rawValue = input.readEnum();
						SendCode.SendCodeSync.ChangeType value = SendCode.SendCodeSync.ChangeType
								.valueOf(rawValue);
						if (value == null) {
							unknownFields.mergeVarintField(1, rawValue);
						} else {
							this.bitField0_ |= 1;
							this.changeType_ = value;
						}
						break;
					case 18:
						this.bitField0_ |= 2;
						this.mobile_ = input.readBytes();
					}
				}
			} catch (InvalidProtocolBufferException e) {
				throw e.setUnfinishedMessage(this);
			} catch (IOException e) {
				throw (new InvalidProtocolBufferException(e.getMessage()))
						.setUnfinishedMessage(this);
			} finally {
				this.unknownFields = unknownFields.build();
				this.makeExtensionsImmutable();
			}
		}

		public static final Descriptors.Descriptor getDescriptor() {
			return SendCode.internal_static_protocol_SendCodeSync_descriptor;
		}

		protected FieldAccessorTable internalGetFieldAccessorTable() {
			return SendCode.internal_static_protocol_SendCodeSync_fieldAccessorTable
					.ensureFieldAccessorsInitialized(SendCode.SendCodeSync.class,
							SendCode.SendCodeSync.Builder.class);
		}

		@Override
		public Parser<SendCodeSync> getParserForType() {
			return PARSER;
		}

		private SendCodeSync(GeneratedMessage.Builder<?> builder) {
			super(builder);
			this.unknownFields = builder.getUnknownFields();
		}

		private SendCodeSync(boolean noInit) {
			this.unknownFields = UnknownFieldSet.getDefaultInstance();
		}

		public static SendCode.SendCodeSync getDefaultInstance() {
			return defaultInstance;
		}

		@Override
		public SendCode.SendCodeSync getDefaultInstanceForType() {
			return defaultInstance;
		}

		public final UnknownFieldSet getUnknownFields() {
			return this.unknownFields;
		}

		private int bitField0_;
		public static final int CHANGETYPE_FIELD_NUMBER = 1;
		private SendCodeSync.ChangeType changeType_;
		public static final int MOBILE_FIELD_NUMBER = 2;
		private Object mobile_;

		@Override
		public boolean hasChangeType() {
			return (this.bitField0_ & 1) == 1;
		}

		@Override
		public SendCode.SendCodeSync.ChangeType getChangeType() {
			return this.changeType_;
		}

		@Override
		public boolean hasMobile() {
			return (this.bitField0_ & 2) == 2;
		}

		@Override
		public String getMobile() {
			Object ref = this.mobile_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (bs.isValidUtf8()) {
					this.mobile_ = s;
				}

				return s;
			}
		}

		@Override
		public ByteString getMobileBytes() {
			Object ref = this.mobile_;
			if (ref instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String) ref);
				this.mobile_ = b;
				return b;
			} else {
				return (ByteString) ref;
			}
		}

		private void initFields() {
			this.changeType_ = SendCode.SendCodeSync.ChangeType.PASSWORD;
			this.mobile_ = "";
		}

		private byte memoizedIsInitialized = -1;

		@Override
		public final boolean isInitialized() {
			byte isInitialized = this.memoizedIsInitialized;
			if (isInitialized != -1) {
				return isInitialized == 1;
			} else if (!this.hasChangeType()) {
				this.memoizedIsInitialized = 0;
				return false;
			} else {
				this.memoizedIsInitialized = 1;
				return true;
			}
		}

		@Override
		public void writeTo(CodedOutputStream output) throws IOException {
			this.getSerializedSize();
			if ((this.bitField0_ & 1) == 1) {
				output.writeEnum(1, this.changeType_.getNumber());
			}

			if ((this.bitField0_ & 2) == 2) {
				output.writeBytes(2, this.getMobileBytes());
			}

			this.getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;
		private static final long serialVersionUID = 0L;

		@Override
		public int getSerializedSize() {
			int size = this.memoizedSerializedSize;
			if (size != -1) {
				return size;
			} else {
				size = 0;
				if ((this.bitField0_ & 1) == 1) {
					size += CodedOutputStream.computeEnumSize(1, this.changeType_.getNumber());
				}

				if ((this.bitField0_ & 2) == 2) {
					size += CodedOutputStream.computeBytesSize(2, this.getMobileBytes());
				}

				size += this.getUnknownFields().getSerializedSize();
				this.memoizedSerializedSize = size;
				return size;
			}
		}

		@Override
		protected Object writeReplace() throws ObjectStreamException {
			return super.writeReplace();
		}

		public static SendCode.SendCodeSync parseFrom(ByteString data)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static SendCode.SendCodeSync parseFrom(ByteString data,
				ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static SendCode.SendCodeSync parseFrom(byte[] data)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static SendCode.SendCodeSync parseFrom(byte[] data,
				ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static SendCode.SendCodeSync parseFrom(InputStream input) throws IOException {
			return PARSER.parseFrom(input);
		}

		public static SendCode.SendCodeSync parseFrom(InputStream input,
				ExtensionRegistryLite extensionRegistry) throws IOException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static SendCode.SendCodeSync parseDelimitedFrom(InputStream input)
				throws IOException {
			return PARSER.parseDelimitedFrom(input);
		}

		public static SendCode.SendCodeSync parseDelimitedFrom(InputStream input,
				ExtensionRegistryLite extensionRegistry) throws IOException {
			return PARSER.parseDelimitedFrom(input, extensionRegistry);
		}

		public static SendCode.SendCodeSync parseFrom(CodedInputStream input) throws IOException {
			return PARSER.parseFrom(input);
		}

		public static SendCode.SendCodeSync parseFrom(CodedInputStream input,
				ExtensionRegistryLite extensionRegistry) throws IOException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static SendCode.SendCodeSync.Builder newBuilder() {
			return Builder.create();
		}

		@Override
		public SendCode.SendCodeSync.Builder newBuilderForType() {
			return newBuilder();
		}

		public static SendCode.SendCodeSync.Builder newBuilder(SendCode.SendCodeSync prototype) {
			return newBuilder().mergeFrom(prototype);
		}

		@Override
		public SendCode.SendCodeSync.Builder toBuilder() {
			return newBuilder(this);
		}

		@Override
		protected SendCode.SendCodeSync.Builder newBuilderForType(BuilderParent parent) {
			SendCode.SendCodeSync.Builder builder = new SendCode.SendCodeSync.Builder(parent);
			return builder;
		}

		static {
			defaultInstance = new SendCode.SendCodeSync(true);
			defaultInstance.initFields();
		}

		public static final class Builder extends GeneratedMessage.Builder<SendCodeSync.Builder>
				implements SendCode.SendCodeSyncOrBuilder {
			private int bitField0_;
			private SendCodeSync.ChangeType changeType_ = SendCode.SendCodeSync.ChangeType.PASSWORD;
			private Object mobile_ = "";

			public static final Descriptors.Descriptor getDescriptor() {
				return SendCode.internal_static_protocol_SendCodeSync_descriptor;
			}

			@Override
			protected FieldAccessorTable internalGetFieldAccessorTable() {
				return SendCode.internal_static_protocol_SendCodeSync_fieldAccessorTable
						.ensureFieldAccessorsInitialized(SendCode.SendCodeSync.class,
								SendCode.SendCodeSync.Builder.class);
			}

			private Builder() {
				this.maybeForceBuilderInitialization();
			}

			private Builder(BuilderParent parent) {
				super(parent);
				this.maybeForceBuilderInitialization();
			}

			private void maybeForceBuilderInitialization() {
				if (SendCode.SendCodeSync.alwaysUseFieldBuilders) {
				}

			}

			private static SendCodeSync.Builder create() {
				return new SendCodeSync.Builder();
			}

			@Override
			public SendCodeSync.Builder clear() {
				super.clear();
				this.changeType_ = SendCode.SendCodeSync.ChangeType.PASSWORD;
				this.bitField0_ &= -2;
				this.mobile_ = "";
				this.bitField0_ &= -3;
				return this;
			}

			public SendCodeSync.Builder cloneBuilder() {
				return create().mergeFrom(this.buildPartial());
			}

			@Override
			public Descriptors.Descriptor getDescriptorForType() {
				return SendCode.internal_static_protocol_SendCodeSync_descriptor;
			}

			@Override
			public SendCode.SendCodeSync getDefaultInstanceForType() {
				return SendCode.SendCodeSync.getDefaultInstance();
			}

			@Override
			public SendCode.SendCodeSync build() {
				SendCode.SendCodeSync result = this.buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				} else {
					return result;
				}
			}

			@Override
			public SendCode.SendCodeSync buildPartial() {
				SendCode.SendCodeSync result = new SendCode.SendCodeSync(this);
				int from_bitField0_ = this.bitField0_;
				int to_bitField0_ = 0;
				if ((from_bitField0_ & 1) == 1) {
					to_bitField0_ |= 1;
				}

				result.changeType_ = this.changeType_;
				if ((from_bitField0_ & 2) == 2) {
					to_bitField0_ |= 2;
				}

				result.mobile_ = this.mobile_;
				result.bitField0_ = to_bitField0_;
				this.onBuilt();
				return result;
			}

			@Override
			public SendCodeSync.Builder mergeFrom(Message other) {
				if (other instanceof SendCode.SendCodeSync) {
					return this.mergeFrom((SendCode.SendCodeSync) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			public SendCodeSync.Builder mergeFrom(SendCode.SendCodeSync other) {
				if (other == SendCode.SendCodeSync.getDefaultInstance()) {
					return this;
				} else {
					if (other.hasChangeType()) {
						this.setChangeType(other.getChangeType());
					}

					if (other.hasMobile()) {
						this.bitField0_ |= 2;
						this.mobile_ = other.mobile_;
						this.onChanged();
					}

					this.mergeUnknownFields(other.getUnknownFields());
					return this;
				}
			}

			@Override
			public final boolean isInitialized() {
				return this.hasChangeType();
			}

			@Override
			public SendCodeSync.Builder mergeFrom(CodedInputStream input,
					ExtensionRegistryLite extensionRegistry) throws IOException {
				SendCode.SendCodeSync parsedMessage = null;

				try {
					parsedMessage = SendCode.SendCodeSync.PARSER
							.parsePartialFrom(input, extensionRegistry);
				} catch (InvalidProtocolBufferException e) {
					parsedMessage = (SendCode.SendCodeSync) e.getUnfinishedMessage();
					throw e;
				} finally {
					if (parsedMessage != null) {
						this.mergeFrom(parsedMessage);
					}

				}

				return this;
			}

			@Override
			public boolean hasChangeType() {
				return (this.bitField0_ & 1) == 1;
			}

			@Override
			public SendCode.SendCodeSync.ChangeType getChangeType() {
				return this.changeType_;
			}

			public SendCodeSync.Builder setChangeType(SendCode.SendCodeSync.ChangeType value) {
				if (value == null) {
					throw new NullPointerException();
				} else {
					this.bitField0_ |= 1;
					this.changeType_ = value;
					this.onChanged();
					return this;
				}
			}

			public SendCodeSync.Builder clearChangeType() {
				this.bitField0_ &= -2;
				this.changeType_ = SendCode.SendCodeSync.ChangeType.PASSWORD;
				this.onChanged();
				return this;
			}

			@Override
			public boolean hasMobile() {
				return (this.bitField0_ & 2) == 2;
			}

			@Override
			public String getMobile() {
				Object ref = this.mobile_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					this.mobile_ = s;
					return s;
				} else {
					return (String) ref;
				}
			}

			@Override
			public ByteString getMobileBytes() {
				Object ref = this.mobile_;
				if (ref instanceof String) {
					ByteString b = ByteString.copyFromUtf8((String) ref);
					this.mobile_ = b;
					return b;
				} else {
					return (ByteString) ref;
				}
			}

			public SendCodeSync.Builder setMobile(String value) {
				if (value == null) {
					throw new NullPointerException();
				} else {
					this.bitField0_ |= 2;
					this.mobile_ = value;
					this.onChanged();
					return this;
				}
			}

			public SendCodeSync.Builder clearMobile() {
				this.bitField0_ &= -3;
				this.mobile_ = SendCode.SendCodeSync.getDefaultInstance().getMobile();
				this.onChanged();
				return this;
			}

			public SendCodeSync.Builder setMobileBytes(ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				} else {
					this.bitField0_ |= 2;
					this.mobile_ = value;
					this.onChanged();
					return this;
				}
			}

			@Override
			public SendCodeSync.Builder clone() {
				return this.cloneBuilder();
			}
		}

		public static enum ChangeType implements ProtocolMessageEnum {
			PASSWORD(0, 0), REGISTER(1, 1), MOBILE(2, 2);

			public static final int PASSWORD_VALUE = 0;
			public static final int REGISTER_VALUE = 1;
			public static final int MOBILE_VALUE = 2;
			private final int value;
			private static Internal.EnumLiteMap<SendCode.SendCodeSync.ChangeType> internalValueMap = new Internal.EnumLiteMap<SendCodeSync.ChangeType>() {
				@Override
				public SendCode.SendCodeSync.ChangeType findValueByNumber(int number) {
					return SendCode.SendCodeSync.ChangeType.valueOf(number);
				}
			};
			private static final SendCode.SendCodeSync.ChangeType[] VALUES = values();
			private final int index;

			@Override
			public final int getNumber() {
				return this.value;
			}

			public static SendCode.SendCodeSync.ChangeType valueOf(int value) {
				switch (value) {
				case 0:
					return PASSWORD;
				case 1:
					return REGISTER;
				case 2:
					return MOBILE;
				default:
					return null;
				}
			}

			public static Internal.EnumLiteMap<SendCode.SendCodeSync.ChangeType> internalGetValueMap() {
				return internalValueMap;
			}

			@Override
			public final Descriptors.EnumValueDescriptor getValueDescriptor() {
				return getDescriptor().getValues().get(this.index);
			}

			@Override
			public final Descriptors.EnumDescriptor getDescriptorForType() {
				return getDescriptor();
			}

			public static final Descriptors.EnumDescriptor getDescriptor() {
				return SendCode.SendCodeSync.getDescriptor().getEnumTypes().get(0);
			}

			public static SendCode.SendCodeSync.ChangeType valueOf(
					Descriptors.EnumValueDescriptor desc) {
				if (desc.getType() != getDescriptor()) {
					throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
				} else {
					return VALUES[desc.getIndex()];
				}
			}

			private ChangeType(int index, int value) {
				this.index = index;
				this.value = value;
			}
		}
	}

	static {
		String[] descriptorData = new String[] {
				"\n\u000eSendCode.proto\u0012\bprotocol\"\u008b\u0001\n\fSendCodeSync\u00125\n\nchangeType\u0018\u0001 \u0002(\u000e2!.protocol.SendCodeSync.ChangeType\u0012\u000e\n\u0006mobile\u0018\u0002 \u0001(\t\"4\n\nChangeType\u0012\f\n\bPASSWORD\u0010\u0000\u0012\f\n\bREGISTER\u0010\u0001\u0012\n\n\u0006MOBILE\u0010\u0002B\u000e\n\fprotocol.Msg" };
		Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
			@Override
			public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
				SendCode.descriptor = root;
				SendCode.internal_static_protocol_SendCodeSync_descriptor = SendCode
						.getDescriptor().getMessageTypes().get(0);
				SendCode.internal_static_protocol_SendCodeSync_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
						SendCode.internal_static_protocol_SendCodeSync_descriptor, new String[] {
								"ChangeType", "Mobile" });
				return null;
			}
		};
		Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
				new Descriptors.FileDescriptor[0], assigner);
	}
}
