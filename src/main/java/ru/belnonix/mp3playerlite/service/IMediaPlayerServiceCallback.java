/*
 * Binder contract by which a player service pushes view, list, buffering, progress and close
 * notices to a client. On the receiving side, Stub unpacks each incoming Parcel and calls the
 * matching abstract method. On the sending side, Proxy writes the interface token and arguments in
 * the same order Stub reads them. asInterface chooses between the two: it returns the local object
 * when the binder lives in the same process, otherwise it wraps the binder in a Proxy. Every call
 * is one-way, so senders never block on or receive a reply.
 */
package ru.belnonix.mp3playerlite.service;

public interface IMediaPlayerServiceCallback extends android.os.IInterface {
	/**
	 * Local-side IPC implementation stub class.
	 */
	public static abstract class Stub extends android.os.Binder implements
			ru.belnonix.mp3playerlite.service.IMediaPlayerServiceCallback {
		/**
		 * Proxy writes this string as the interface token and Stub checks it with
		 * enforceInterface; a mismatch makes enforceInterface throw SecurityException.
		 */
		private static final java.lang.String DESCRIPTOR = "ru.belnonix.mp3playerlite.service.IMediaPlayerServiceCallback";
		/** Construct the stub at attach it to the interface. */
		public Stub() {
			// Registering this object lets queryLocalInterface on the same binder return it, which
			// asInterface uses to skip the proxy in-process.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an IMediaPlayerServiceCallback interface,
		 * generating a proxy if needed.
		 */
		public static ru.belnonix.mp3playerlite.service.IMediaPlayerServiceCallback asInterface(
				android.os.IBinder obj) {
			// A null binder yields null rather than a Proxy around null.
			if ((obj == null)) {
				return null;
			}
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			// Same process: the object is called directly, with no parceling.
			if (((iin != null) && (iin instanceof ru.belnonix.mp3playerlite.service.IMediaPlayerServiceCallback))) {
				return ((ru.belnonix.mp3playerlite.service.IMediaPlayerServiceCallback) iin);
			}
			return new ru.belnonix.mp3playerlite.service.IMediaPlayerServiceCallback.Stub.Proxy(obj);
		}

		public android.os.IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data,
				android.os.Parcel reply, int flags)
				throws android.os.RemoteException {
			// Each case reads arguments in exactly the order the matching Proxy method wrote them;
			// reordering one side alone shifts every value read.
			switch (code) {
			case INTERFACE_TRANSACTION: {
				// INTERFACE_TRANSACTION is a system query and expects the descriptor in reply; the
				// one-way calls below have no reply to write.
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_updateView: {
				data.enforceInterface(DESCRIPTOR);
				// The boolean travels as int 1 or 0; any non-zero int reads as true.
				final boolean __updatelist = (0 != data.readInt());
				this.updateView(__updatelist);
				return true;
			}
			case TRANSACTION_updateList: {
				data.enforceInterface(DESCRIPTOR);
				this.updateList();
				return true;
			}
			case TRANSACTION_onBufferingUpdate: {
				data.enforceInterface(DESCRIPTOR);
				final int __percent = data.readInt();
				this.onBufferingUpdate(__percent);
				return true;
			}
			case TRANSACTION_startProgress: {
				data.enforceInterface(DESCRIPTOR);
				long max = data.readLong();
				this.startProgress(max);
				return true;
			}
			case TRANSACTION_stopProgress: {
				data.enforceInterface(DESCRIPTOR);
				this.stopProgress();
				return true;
			}
			case TRANSACTION_progress: {
				data.enforceInterface(DESCRIPTOR);
				// pos is read before max, matching the write order in Proxy.progress.
				long pos = data.readLong();
				long max = data.readLong();
				this.progress(pos, max);
				return true;
			}
			case TRANSACTION_close: {
				data.enforceInterface(DESCRIPTOR);
				this.close();
				return true;
			}
			}
			// Codes not listed fall through to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements
				ru.belnonix.mp3playerlite.service.IMediaPlayerServiceCallback {
			/**
			 * Binder of the receiving side; every Proxy call sends through it.
			 */
			private android.os.IBinder mRemote;

			Proxy(android.os.IBinder remote) {
				mRemote = remote;
			}

			public android.os.IBinder asBinder() {
				return mRemote;
			}

			public java.lang.String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}
			
			/**
			 * 再生情報の変更をリスナーでリッスンするメソッド
			 */
			public void updateView(boolean updatelist)
					throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(((updatelist) ? (1) : (0)));
					// FLAG_ONEWAY returns as soon as the call is queued, so reply is null and
					// exceptions in the receiver do not reach this caller.
					mRemote.transact(Stub.TRANSACTION_updateView, _data, null,
							android.os.IBinder.FLAG_ONEWAY);
				} finally {
					// Recycling in finally returns the Parcel to the pool even when transact
					// throws.
					_data.recycle();
				}
			}
			/**
			 * プレイリストの変更をリスナーでリッスンするメソッド
			 */
			public void updateList() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_updateList, _data, null,
							android.os.IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			public void onBufferingUpdate(int per)
					throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// The percentage is passed through unchecked on both sides; no range is
					// enforced.
					_data.writeInt(per);
					mRemote.transact(Stub.TRANSACTION_onBufferingUpdate, _data, null,
							android.os.IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			public void startProgress(long max)
					throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Only max is sent here; position updates come later through progress.
					_data.writeLong(max);
					mRemote.transact(Stub.TRANSACTION_startProgress, _data, null,
							android.os.IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			public void stopProgress()
					throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_stopProgress, _data, null,
							android.os.IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			public void progress(long pos, long max)
					throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeLong(pos);
					_data.writeLong(max);
					mRemote.transact(Stub.TRANSACTION_progress, _data, null,
							android.os.IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			public void close() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_close, _data, null,
							android.os.IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}
			
		}

		/**
		 * Codes count up from FIRST_CALL_TRANSACTION, so they never collide with system codes such
		 * as INTERFACE_TRANSACTION. Stub and Proxy share these constants.
		 */
		static final int TRANSACTION_updateView = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_updateList = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_onBufferingUpdate = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_startProgress = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_stopProgress = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
		static final int TRANSACTION_progress = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
		static final int TRANSACTION_close = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
	}

	/**
	 * updateView
	 */
	public void updateView(boolean updatelist) throws android.os.RemoteException;
	/**
	 * updateList
	 */
	public void updateList() throws android.os.RemoteException;
	/**
	 * バッファリング率
	 * @param per
	 * @throws android.os.RemoteException
	 */
	public void onBufferingUpdate(int per) throws android.os.RemoteException;
	/**
	 * プロセス処理を開始する
	 * @param max
	 * @throws android.os.RemoteException
	 */
	public void startProgress(long max) throws android.os.RemoteException;
	/**
	 * プロセス処理を終了する
	 * @throws android.os.RemoteException
	 */
	public void stopProgress() throws android.os.RemoteException;
	/**
	 * プログレスを進める
	 * @param pos
	 * @param max
	 * @throws android.os.RemoteException
	 */
	public void progress(long pos, long max) throws android.os.RemoteException;
	/**
	 * 閉じる旨を通達する
	 * @throws android.os.RemoteException
	 */
	public void close() throws android.os.RemoteException;

}
