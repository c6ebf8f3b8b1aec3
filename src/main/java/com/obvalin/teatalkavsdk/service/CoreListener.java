/*
 * Defines the call surface between two processes and hand-writes both binder ends with one generic
 * wire format instead of code for each method. Proxy.call writes an argument count and tagged
 * arguments, transacts and waits, then reads a tagged result and refills any List arguments.
 * Stub.onTransact reads the same layout, routes the index through dispatch to the implementation,
 * and writes the result and the lists back. The index a Proxy method passes, the case in dispatch
 * and the declaration order must agree. asInterface bypasses parcels entirely when the binder
 * lives in the caller's process.
 */
package com.obvalin.teatalkavsdk.service;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.dalnetix.cinclient.entity.PublicEntity;
import com.obvalin.enterprise.addin.addressbook.adapter_cells.AlphaSection;
import com.obvalin.enterprise.addin.addressbook.adapter_cells.DeptInfor;
import com.obvalin.enterprise.addin.addressbook.adapter_cells.EnterpriseInfo;
import com.obvalin.enterprise.addin.addressbook.adapter_cells.view_pair;
import com.obvalin.simpl.core.tasks.TaskResult;
import com.obvalin.teatalk.model.ActiveRegion;
import com.obvalin.teatalk.model.EmoticonPackageBean;
import com.obvalin.teatalk.model.FavoriteMsgInfo;
import com.obvalin.teatalk.model.Organize;
import com.obvalin.teatalk.model.OrganizeNotify;
import com.obvalin.teatalk.model.RCSGroup;
import com.obvalin.teatalk.model.RCSTag;
import com.obvalin.teatalk.model.SearchResultInfo;
import com.obvalin.teatalk.model.UserAccount;
import com.obvalin.teatalk.model.chat.EmoticonBean;
import com.obvalin.teatalk.model.chat.RCSSession;
import com.obvalin.teatalk.model.chat.SessionTheme;
import com.obvalin.teatalk.model.social.SocialComment;
import com.obvalin.teatalk.model.social.SocialContact;
import com.obvalin.teatalk.model.social.SocialContactNotify;
import com.obvalin.teatalk.model.social.SocialPraise;
import com.obvalin.teatalk.model.social.SocialTopic;
import com.obvalin.teatalk.model.sync.TContact;
import com.obvalin.teatalkavsdk.NotificationBuilder;
import com.obvalin.teatalkavsdk.SocialNotificationBuilder;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Main-to-core binder interface in AIDL style; CoreDispatcher is the Stub. Transaction code
 * FIRST_CALL_TRANSACTION + n is the n-th method below. Arguments travel as Parcel values (binder
 * arguments as strong binders), and List arguments are written back after the call (inout).
 */
public interface CoreListener extends IInterface {
    public static abstract class Stub extends Binder implements CoreListener {
        /**
         * The proxy writes it as the interface token, enforceInterface checks it, and
         * attachInterface registers under it; both ends must use the same string or every call
         * fails the check.
         */
        private static final String DESCRIPTOR = "com.obvalin.teatalkavsdk.service.CoreListener";
        /**
         * Indices 0 to 176 reach dispatch. A new method needs this raised by one, or onTransact
         * passes its code to Binder's default handling.
         */
        static final int METHOD_COUNT = 177;

        public Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface return this object, which is
            // how asInterface recognises a binder in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static CoreListener asInterface(IBinder obj) {
            // A null binder yields a null interface rather than a proxy.
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // In the same process the implementation is returned as is, so calls run directly:
            // List arguments are the caller's own objects, and array types never need converting.
            if (iin instanceof CoreListener) {
                return (CoreListener) iin;
            }
            // A binder from another process gets a new Proxy on every call of asInterface; none is
            // cached.
            return new CoreListener.Stub.Proxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // This system transaction carries no argument count, so it is answered before the
            // index arithmetic.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // For FIRST_CALL_TRANSACTION + 27 the index is 27, routed to getSessionsSessionDAO.
            // Codes below FIRST_CALL_TRANSACTION give a negative index.
            int method = code - FIRST_CALL_TRANSACTION;
            if (method < 0 || method >= METHOD_COUNT) {
                // Codes outside the table, system ones included, go to Binder.onTransact, which
                // handles the ones it knows and returns false for the rest.
                return super.onTransact(code, data, reply, flags);
            }
            // Throws SecurityException if the token the proxy wrote differs from DESCRIPTOR,
            // before any argument is read.
            data.enforceInterface(DESCRIPTOR);
            // The proxy writes the count first, so the array holds exactly what was sent. dispatch
            // indexes it by position, and a caller that sent fewer values makes it throw
            // ArrayIndexOutOfBoundsException.
            Object[] a = new Object[data.readInt()];
            for (int i = 0; i < a.length; i++) {
                a[i] = readArg(data);
            }
            // Void methods make dispatch return null, which is still written as a tagged value, so
            // the proxy can always read one result.
            Object result = dispatch(method, a);
            // Must come before the result, because Proxy.call reads the exception header first and
            // would otherwise misread the rest of the reply.
            reply.writeNoException();
            writeArg(reply, result);
            // Lists go back in argument order after the result, the same order Proxy.call refills
            // its List arguments. For findBaseComment the reply holds a null result, then the
            // comments list, then the praises list.
            for (Object arg : a) {
                if (arg instanceof List) {
                    reply.writeList((List) arg);
                }
            }
            return true;
        }

        /**
         * Casts each positional argument to the wrapper the proxy's varargs produced: long becomes
         * Long, int Integer, byte Byte and boolean Boolean. A mismatch between the two sides fails
         * here with ClassCastException.
         */
        private Object dispatch(int method, Object[] a) throws RemoteException {
            switch (method) {
                // A listener arrives from readArg as a raw IBinder and is wrapped again.
                // TaskResult and IRequestResultInterface arguments further down use the same
                // pattern.
                case 0: registerListener(MainListener.Stub.asInterface((IBinder) a[0])); return null;
                // The payload is a primitive byte array, so it is cast directly and never goes
                // through arr, which handles only object arrays.
                case 1: mainToCore((Byte) a[0], (Integer) a[1], (byte[]) a[2]); return null;
                case 2: return readActiveUser();
                case 3: PutSettingDAO((Uri) a[0], (String) a[1], (String) a[2]); return null;
                case 4: return GetSetting((Uri) a[0], (String) a[1]);
                case 5: updateNotEnabled(); return null;
                case 6: updateEnabled((String) a[0]); return null;
                case 7: insertUserAccountDAO((UserAccount) a[0]); return null;
                case 8: initStatusMyEmotionPackageDAO(); return null;
                case 9: resetStatusEmoticonDAO(); return null;
                // Parcel reads a Map value back as a HashMap, so any ordering in the
                // implementation's map is lost once the result crosses processes.
                case 10: return getEmoticonByPackageId((Long) a[0]);
                case 11: return getEmoticons((Uri) a[0]);
                case 12: return getEmoticon((String) a[0]);
                case 13: return getCollectEmoticon((String) a[0]);
                case 14: insertEmoticon((EmoticonBean) a[0], (Uri) a[1]); return null;
                // The list passed in is the one readValue built. onTransact writes it back
                // afterwards, so whatever the implementation leaves in it replaces the caller's
                // contents.
                case 15: bulkInsertEmoticon((List<EmoticonBean>) a[0]); return null;
                case 16: deleteEmoticons((List<EmoticonBean>) a[0], (Uri) a[1]); return null;
                case 17: deleteFromCollect((String) a[0]); return null;
                // An int result is boxed to Integer here, and the proxy unboxes it again.
                case 18: return updateEmoticon((EmoticonBean) a[0], (Uri) a[1]);
                case 19: return getEmoticonPackages((Uri) a[0]);
                case 20: return getEmoticonPackage((Long) a[0], (Uri) a[1]);
                case 21: return getEmoticonPackageTabIconPath((Long) a[0]);
                case 22: deleteAllEmoticonPackages((Uri) a[0]); return null;
                case 23: deleteEmoticonPackage((Long) a[0], (Uri) a[1]); return null;
                case 24: return insertEmoticonPackage((EmoticonPackageBean) a[0], (Uri) a[1]);
                case 25: updateEmoticonPackage((EmoticonPackageBean) a[0], (Uri) a[1]); return null;
                case 26: updateStatusUserAccountDAO(); return null;
                // arr passes null through and otherwise copies the value into a String[], so the
                // cast the method signature needs always holds.
                case 27: return getSessionsSessionDAO((String) a[0], arr(a[1], String[].class));
                // A Parcelable array comes back as Parcelable[], and arr copies it into
                // ActiveRegion[]. An element of another type would throw ArrayStoreException
                // during the copy.
                case 28: updateEnabledByList(arr(a[0], ActiveRegion[].class)); return null;
                case 29: insertMessageDAO((String) a[0], (ContentValues) a[1]); return null;
                case 30: return getLastMessage((String) a[0]);
                case 31: insertSessionDAO((RCSSession) a[0]); return null;
                // The flag is unboxed from Boolean when the method is called, so a null in that
                // position throws NullPointerException.
                case 32: return getSession((String) a[0], arr(a[1], String[].class), (Boolean) a[2]);
                // The ContentValues[] result is written as a Parcelable array; the proxy runs arr
                // on it again after it crosses.
                case 33: return getSessionMessage((String) a[0], (String) a[1], (Integer) a[2], (Long) a[3]);
                case 34: return getSessionLateMessage((String) a[0], (String) a[1], (Integer) a[2], (Long) a[3]);
                case 35: updateUnreadCountSessionInfoDAO((Long) a[0], (Integer) a[1]); return null;
                case 36: return getMaxSequence((Long) a[0]);
                case 37: return getMessageStatusSessionInfoDAO((Long) a[0]);
                case 38: return getUnreadCountSessionInfoDAO((Long) a[0]);
                case 39: updateStatusSessionInfoDAO((Long) a[0], (Integer) a[1]); return null;
                case 40: deleteSessionDAO((String) a[0], (String) a[1]); return null;
                case 41: deleteTableSessionManager((String) a[0]); return null;
                case 42: return getMaxLocalSequenceMessageDAO((String) a[0]);
                case 43: updateMessageReadStatusMessageDAO((String) a[0]); return null;
                case 44: updateMessageArrivedStatus((String) a[0], (Long) a[1]); return null;
                case 45: readMessageDAO((String) a[0]); return null;
                case 46: return getUnreadMessageCountMessageDAO((String) a[0]);
                case 47: return getDraftMessage((String) a[0]);
                // The long[] is cast directly because arr only copies object arrays; the String[]
                // beside it goes through arr.
                case 48: updateIDNumberPair((long[]) a[0], arr(a[1], String[].class)); return null;
                case 49: setClientProcessName((String) a[0]); return null;
                case 50: return findMessageMessageDAO((String) a[0], (String) a[1]);
                case 51: return getMessageCount((String) a[0]);
                case 52: resetStatusMessageDAO((String) a[0]); return null;
                // The builder arrives by whichever path writeArg chose: as a binder if it
                // implements IInterface, otherwise as a Parcel value. This direct cast only fits
                // the second.
                case 53: setNotificationBuilder((NotificationBuilder) a[0]); return null;
                case 54: setSocialNotificationBuilder((SocialNotificationBuilder) a[0]); return null;
                // The byte result is boxed to Byte, and the proxy casts it back to Byte before
                // unboxing.
                case 55: return getConnectState();
                case 56: return updateMessageDAO((ContentValues) a[0], (String) a[1]);
                case 57: showSessionSessionDAO((String) a[0], (String) a[1]); return null;
                case 58: return getMultipleMessage((Long) a[0]);
                case 59: return getAllDataRCSContactDataDAO();
                case 60: return getDataByUserId((Long) a[0]);
                case 61: return getDataByMobileNum((String) a[0]);
                case 62: return getDataByContactId((Long) a[0]);
                case 63: return getContactIdsPhoneBookMappingDAO((String) a[0]);
                // Both lists are written back after the call, so the caller's userIds and mobiles
                // end up with whatever this method leaves in them.
                case 64: return getDataByDummyUserIdMobile((List) a[0], (List<String>) a[1]);
                case 65: return getDataByUserIds((List) a[0]);
                case 66: return getAllContactFavorContactDAO();
                case 67: return getGroupsGroupDAO((String) a[0], arr(a[1], String[].class));
                case 68: return getGroupMemberUserIdGroupMappingDAO((Long) a[0]);
                case 69: return getAllUserIdGroupMappingDAO();
                case 70: return getAllUserIdOrganizeMappingDAO();
                case 71: return getGroupGroupDAO((String) a[0], arr(a[1], String[].class));
                case 72: return getGroupMemberCountGroupMappingDAO((Long) a[0]);
                case 73: initUserDB((Long) a[0]); return null;
                case 74: return getAllIdsSocialContactDAO();
                case 75: return getTopicsSocialTopicDAO((Long) a[0]);
                case 76: return getDraftTopicsSocialTopicInfoDAO((Long) a[0]);
                case 77: return getUnreadNotifyCount();
                case 78: readAll(); return null;
                case 79: return getAllSocialContactNotify();
                case 80: return updateSCNDAO((SocialContactNotify) a[0]);
                case 81: deleteSCNDAO((String) a[0]); return null;
                case 82: insertSTIDAO((ContentValues) a[0]); return null;
                case 83: return getComments((String) a[0], arr(a[1], String[].class), (String) a[2]);
                case 84: return getSocialPraiseMap((Long) a[0]);
                // The two lists are the only data this void method returns: onTransact sends them
                // back, and the proxy refills the caller's lists in place.
                case 85: findBaseComment((Long) a[0], (Long) a[1], (List<SocialComment>) a[2], (List<SocialPraise>) a[3]); return null;
                case 86: deleteSTIDAO((String) a[0]); return null;
                case 87: return getSocialContactDAO((Long) a[0]);
                case 88: return getUnreadCommentCount();
                case 89: readAllSCDAO(); return null;
                case 90: return getUnreadCommentsPacked((Boolean) a[0]);
                case 91: return getFocusPublicList();
                case 92: return getSearchPublicList();
                case 93: deleteNotify((Long) a[0]); return null;
                case 94: return getListNoParseFavoriteMsgDAO((Long) a[0]);
                case 95: return getListNoParseFavoriteMsgDAO2((Long) a[0], (Integer) a[1], (Integer) a[2]);
                case 96: return getListNoParseServerFavoriteMsgDAO2((Long) a[0], (Integer) a[1], (Integer) a[2]);
                case 97: return getRobotOrPublicSessionMap((Integer) a[0]);
                case 98: return getSessionImageMessageContents((String) a[0], (String) a[1]);
                case 99: return getWithBlob((String) a[0], (Long) a[1]);
                case 100: insertFavoriteMsgDAO((ContentValues) a[0]); return null;
                case 101: return getSessionThemeByUserId((Long) a[0]);
                case 102: insertSessionThemeDAO((ContentValues) a[0], (Long) a[1]); return null;
                // Nine positional arguments, several of them adjacent Longs, so a swapped order on
                // either side would pass every cast unnoticed.
                case 103: updateBuriedPoint((String) a[0], (Long) a[1], (Long) a[2], (Long) a[3], (Long) a[4], (Integer) a[5], (Long) a[6], (Long) a[7], (String) a[8]); return null;
                case 104: updateSessionDAO((RCSSession) a[0]); return null;
                case 105: return getCurrentPublic();
                case 106: return updatePublic((PublicEntity) a[0]);
                case 107: readMessage((String) a[0], (String) a[1]); return null;
                case 108: updateReadMessageStatus((String) a[0], (Long) a[1]); return null;
                // This index returns void, so the reply carries only the tagged null result.
                case 109: getOfflineMsgWithParam((Boolean) a[0], (Long) a[1], (Long) a[2], (Integer) a[3], (Integer) a[4]); return null;
                case 110: deleteFavoriteMsg((String) a[0]); return null;
                case 111: getSinglePublicOfflineMsgWithParam((Long) a[0], (Boolean) a[1]); return null;
                case 112: deleteJustChangeIsDelete((String) a[0], (String) a[1]); return null;
                case 113: return getAllSessionMessage((String) a[0]);
                case 114: return getSessionMessageByCount((String) a[0], (Integer) a[1]);
                case 115: return getOrganizesOrganizeDAO((String) a[0], arr(a[1], String[].class));
                case 116: return getOrganizeOrganizeDAO((String) a[0], arr(a[1], String[].class));
                case 117: return getOrganizeNotifyOrganizeNotifyDAO((String) a[0], arr(a[1], String[].class));
                case 118: deleteOrganizeNotifyOrganizeNotifyDAO((String) a[0], arr(a[1], String[].class)); return null;
                case 119: return getOrganizeNotifysOrganizeNotifyDAO((String) a[0], arr(a[1], String[].class));
                case 120: return getOrganizeMemberUserIdOrganizeMappingDAO((Long) a[0]);
                case 121: return getOrganizeMemberCountOrganizeMappingDAO((Long) a[0]);
                case 122: return setNotificationCenter((String) a[0], (Integer) a[1]);
                // The Bundle is read as a Parcelable value using the stub's class loader.
                case 123: return putNotificationCenterParams((String) a[0], (Bundle) a[1]);
                case 124: setChannelID((String) a[0]); return null;
                case 125: return getMessageCountTwo((String) a[0], (Boolean) a[1]);
                case 126: setNetworkState((Byte) a[0]); return null;
                case 127: upDataOrganizeNotifyIsReadDAO((Long) a[0]); return null;
                case 128: setLogOpen((Boolean) a[0]); return null;
                case 129: deleteMessage((String) a[0], (String) a[1]); return null;
                case 130: deleteDraftMessageDAO((String) a[0]); return null;
                // The int[] is passed straight through as a primitive array.
                case 131: initSmileyResources((int[]) a[0], (Integer) a[1]); return null;
                case 132: return getUnreadMessageCountMessageDAOWithAt((String) a[0]);
                case 133: clearAtMeMessage((String) a[0]); return null;
                case 134: syncFavoriteMsg(); return null;
                case 135: downloadFavoriteMsg((Long) a[0], (Integer) a[1]); return null;
                case 136: refreshServerFavorList(); return null;
                case 137: updateStatusFavoriteMsgDAO((String) a[0], (Integer) a[1]); return null;
                case 138: return getMessageSequence((String) a[0], (String) a[1]);
                case 139: MessageDAOdelete((String) a[0]); return null;
                case 140: navSetted(); return null;
                case 141: checkNav(); return null;
                case 142: inform(); return null;
                case 143: setSoundOpen((Boolean) a[0]); return null;
                case 144: setVibrateOpen((Boolean) a[0]); return null;
                case 145: setTip((Boolean) a[0]); return null;
                case 146: stopServices(); return null;
                case 147: return getInvitingIDsSocialInviteDAO();
                case 148: setOppenID((String) a[0]); return null;
                case 149: return getFavoriteSync();
                // sections is written back after the call, so the caller's list shows any change
                // the implementation makes to it.
                case 150: return getAllEnterpriseEmpChat((Boolean) a[0], (List<AlphaSection>) a[1]);
                case 151: return getAllEnterpriseEmpWithoutLine((Boolean) a[0]);
                case 152: return getEntEmployeesBySearchKey((Boolean) a[0], (String) a[1], (List<AlphaSection>) a[2], (Boolean) a[3]);
                case 153: return loadChildrenNodes((Long) a[0], (Boolean) a[1]);
                case 154: return loadRootNodeList();
                case 155: return getParentDetp((Long) a[0]);
                case 156: return getEnterpriseByUserId((Long) a[0]);
                case 157: return getUnreadCommentsPackedNotify((Boolean) a[0]);
                // The TaskResult binder is wrapped again here. This transaction returns null
                // itself, so any outcome can reach the caller only through that object.
                case 158: RefreshSocialList((Long) a[0], (Long) a[1], (Integer) a[2], TaskResult.Stub.asInterface((IBinder) a[3])); return null;
                case 159: LoadSocialList((Long) a[0], (Long) a[1], TaskResult.Stub.asInterface((IBinder) a[2])); return null;
                case 160: LoadSocial((Long) a[0], TaskResult.Stub.asInterface((IBinder) a[1])); return null;
                case 161: TakeCard((Long) a[0], (Long) a[1], TaskResult.Stub.asInterface((IBinder) a[2])); return null;
                case 162: TakeFile((String) a[0], (Long) a[1], (String) a[2], TaskResult.Stub.asInterface((IBinder) a[3])); return null;
                // Object and primitive arrays mixed: paths and fileIds go through arr, sizes stays
                // a long[], and the callback comes last as a binder.
                case 163: TakeFiles(arr(a[0], String[].class), (long[]) a[1], arr(a[2], String[].class), (String) a[3], TaskResult.Stub.asInterface((IBinder) a[4])); return null;
                case 164: RefreshSocialListDir((Long) a[0], (Long) a[1], (Integer) a[2], TaskResult.Stub.asInterface((IBinder) a[3])); return null;
                case 165: fastDeleteTopicsSocialNotificationsDAO((long[]) a[0]); return null;
                case 166: return getEmployerById((Long) a[0]);
                case 167: return getTagsTagDAO((String) a[0], arr(a[1], String[].class));
                case 168: return getTagTagDAO((String) a[0], arr(a[1], String[].class));
                case 169: return getTagMemeberUserIdTagMappingDao((Long) a[0]);
                case 170: return getTagByUserId((Long) a[0]);
                case 171: return getTagMemberCountTagMappingDao((Long) a[0]);
                case 172: return getPingYin((String) a[0]);
                case 173: return searchOrganize((String) a[0]);
                case 174: return searchGroup((String) a[0]);
                case 175: onSysContactChange(); return null;
                // Index 176 is the last case, which is why METHOD_COUNT is 177.
                case 176: simpleRequest((String) a[0], (String) a[1], (byte[]) a[2], IRequestResultInterface.Stub.asInterface((IBinder) a[3])); return null;
                // Every index below METHOD_COUNT has a case, so after the range check in
                // onTransact this branch is never reached.
                default: return null;
            }
        }

        /**
         * Writes an int tag before each value: 1 marks a binder written with writeStrongBinder, 0
         * a value written with writeValue. readArg uses the tag to pick the matching read, and
         * null takes the value path because it is not an IInterface.
         */
        static void writeArg(Parcel p, Object o) {
            if (o instanceof IInterface) {
                p.writeInt(1);
                p.writeStrongBinder(((IInterface) o).asBinder());
            } else {
                p.writeInt(0);
                p.writeValue(o);
            }
        }

        static Object readArg(Parcel p) {
            // Values are read with this class's loader so that model Parcelable types resolve. For
            // tag 1 the raw IBinder is returned, and the receiver has to wrap it.
            return p.readInt() == 1 ? p.readStrongBinder() : p.readValue(Stub.class.getClassLoader());
        }

        /** Parcel hands typed arrays back as Object[] or Parcelable[]; copy into the declared type. */
        static <T> T[] arr(Object o, Class<T[]> type) {
            // Example: a two-element ContentValues array that arrives as Parcelable[] is copied
            // into a new ContentValues[] of length two; null stays null. The Object[] cast fails
            // for primitive arrays such as long[].
            return o == null ? null : Arrays.copyOf((Object[]) o, ((Object[]) o).length, type);
        }

        /**
         * Used when the binder lives in another process; each method hands its arguments unchanged
         * to call together with its index.
         */
        private static class Proxy implements CoreListener {
            /**
             * The binder every call transacts on. asBinder returns it, so writeArg sends this
             * binder when the proxy itself is passed as an argument.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * Varargs boxes primitive arguments before writeArg sees them: a long crosses as Long,
             * so dispatch must cast that position to Long.
             */
            private Object call(int method, Object... args) throws RemoteException {
                // Both parcels come from Parcel's pool and go back to it in the finally block,
                // even when transact or reading throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // Pairs with enforceInterface on the stub side.
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The stub sizes its argument array from this count, so it must equal the
                    // number of tagged values written after it.
                    data.writeInt(args.length);
                    for (Object arg : args) {
                        writeArg(data, arg);
                    }
                    // Flag 0 makes the call synchronous: this thread blocks until the other side
                    // has run the method and written the reply.
                    mRemote.transact(FIRST_CALL_TRANSACTION + method, data, reply, 0);
                    // Rethrows an exception reported by the stub side before any result is read.
                    reply.readException();
                    // Read before the lists because onTransact writes the result first.
                    Object result = readArg(reply);
                    for (Object arg : args) {
                        if (arg instanceof List) {
                            ((List) arg).clear();
                            reply.readList((List) arg, Stub.class.getClassLoader());
                        }
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * A listener that implements IInterface crosses as its binder, and the stub wraps it
             * again.
             */
            public void registerListener(MainListener listener) throws RemoteException { call(0, listener); }
            /**
             * msgType and requestID are boxed to Byte and Integer; data goes as a byte array.
             */
            public void mainToCore(byte msgType, int requestID, byte[] data) throws RemoteException { call(1, msgType, requestID, data); }
            public UserAccount readActiveUser() throws RemoteException { return (UserAccount) call(2); }
            public void PutSettingDAO(Uri uri, String selection, String values) throws RemoteException { call(3, uri, selection, values); }
            public String GetSetting(Uri uri, String selection) throws RemoteException { return (String) call(4, uri, selection); }
            public void updateNotEnabled() throws RemoteException { call(5); }
            public void updateEnabled(String region_code) throws RemoteException { call(6, region_code); }
            public void insertUserAccountDAO(UserAccount ua) throws RemoteException { call(7, ua); }
            public void initStatusMyEmotionPackageDAO() throws RemoteException { call(8); }
            public void resetStatusEmoticonDAO() throws RemoteException { call(9); }
            /**
             * The map comes back as the HashMap that Parcel builds, not as the implementation's
             * own map.
             */
            public Map<String, EmoticonBean> getEmoticonByPackageId(long id) throws RemoteException { return (Map<String, EmoticonBean>) call(10, id); }
            public List<EmoticonBean> getEmoticons(Uri uri) throws RemoteException { return (List<EmoticonBean>) call(11, uri); }
            public EmoticonBean getEmoticon(String code) throws RemoteException { return (EmoticonBean) call(12, code); }
            public EmoticonBean getCollectEmoticon(String code) throws RemoteException { return (EmoticonBean) call(13, code); }
            public void insertEmoticon(EmoticonBean bean, Uri uri) throws RemoteException { call(14, bean, uri); }
            /**
             * After the call, beans is cleared and refilled from the reply, so the caller's list
             * ends up as the other side left it.
             */
            public void bulkInsertEmoticon(List<EmoticonBean> beans) throws RemoteException { call(15, beans); }
            public void deleteEmoticons(List<EmoticonBean> beans, Uri uri) throws RemoteException { call(16, beans, uri); }
            public void deleteFromCollect(String code) throws RemoteException { call(17, code); }
            /**
             * The cast unboxes an Integer, so the other side must return a value; a null result
             * throws NullPointerException here.
             */
            public int updateEmoticon(EmoticonBean bean, Uri uri) throws RemoteException { return (Integer) call(18, bean, uri); }
            public List<EmoticonPackageBean> getEmoticonPackages(Uri uri) throws RemoteException { return (List<EmoticonPackageBean>) call(19, uri); }
            public EmoticonPackageBean getEmoticonPackage(long packageId, Uri uri) throws RemoteException { return (EmoticonPackageBean) call(20, packageId, uri); }
            public String getEmoticonPackageTabIconPath(long packId) throws RemoteException { return (String) call(21, packId); }
            public void deleteAllEmoticonPackages(Uri uri) throws RemoteException { call(22, uri); }
            public void deleteEmoticonPackage(long packageId, Uri uri) throws RemoteException { call(23, packageId, uri); }
            public boolean insertEmoticonPackage(EmoticonPackageBean pack, Uri uri) throws RemoteException { return (Boolean) call(24, pack, uri); }
            public void updateEmoticonPackage(EmoticonPackageBean pack, Uri uri) throws RemoteException { call(25, pack, uri); }
            public void updateStatusUserAccountDAO() throws RemoteException { call(26); }
            /**
             * The array result arrives as Parcelable[], and arr copies it into RCSSession[]; null
             * comes back as null.
             */
            public RCSSession[] getSessionsSessionDAO(String selection, String[] selectionArgs) throws RemoteException { return arr(call(27, selection, selectionArgs), RCSSession[].class); }
            /**
             * The cast to Object stops varargs from spreading the array into one argument per
             * region; the stub expects the whole array at position 0.
             */
            public void updateEnabledByList(ActiveRegion[] regions) throws RemoteException { call(28, (Object) regions); }
            public void insertMessageDAO(String sessionNumber, ContentValues params) throws RemoteException { call(29, sessionNumber, params); }
            public ContentValues getLastMessage(String sessionNumber) throws RemoteException { return (ContentValues) call(30, sessionNumber); }
            public void insertSessionDAO(RCSSession session) throws RemoteException { call(31, session); }
            public RCSSession getSession(String sessionId_type_name, String[] selectionArgs, boolean isNew) throws RemoteException { return (RCSSession) call(32, sessionId_type_name, selectionArgs, isNew); }
            public ContentValues[] getSessionMessage(String sessionId, String messageId, int count, long sequnce) throws RemoteException { return arr(call(33, sessionId, messageId, count, sequnce), ContentValues[].class); }
            public ContentValues[] getSessionLateMessage(String sessionId, String messageId, int count, long sequnce) throws RemoteException { return arr(call(34, sessionId, messageId, count, sequnce), ContentValues[].class); }
            public void updateUnreadCountSessionInfoDAO(long iD, int unreadCount) throws RemoteException { call(35, iD, unreadCount); }
            /**
             * Unboxed from Long, so a null result throws NullPointerException.
             */
            public long getMaxSequence(long iD) throws RemoteException { return (Long) call(36, iD); }
            public int getMessageStatusSessionInfoDAO(long iD) throws RemoteException { return (Integer) call(37, iD); }
            public int getUnreadCountSessionInfoDAO(long iD) throws RemoteException { return (Integer) call(38, iD); }
            public void updateStatusSessionInfoDAO(long iD, int message_status) throws RemoteException { call(39, iD, message_status); }
            public void deleteSessionDAO(String sessionId_type_name, String tableName) throws RemoteException { call(40, sessionId_type_name, tableName); }
            public void deleteTableSessionManager(String sessionNumber) throws RemoteException { call(41, sessionNumber); }
            public long getMaxLocalSequenceMessageDAO(String sessionIdTypeName) throws RemoteException { return (Long) call(42, sessionIdTypeName); }
            public void updateMessageReadStatusMessageDAO(String tablename) throws RemoteException { call(43, tablename); }
            public void updateMessageArrivedStatus(String tablename, long messagesequence) throws RemoteException { call(44, tablename, messagesequence); }
            public void readMessageDAO(String SessionIdTypeName) throws RemoteException { call(45, SessionIdTypeName); }
            public int getUnreadMessageCountMessageDAO(String SessionIdTypeName) throws RemoteException { return (Integer) call(46, SessionIdTypeName); }
            public ContentValues getDraftMessage(String tableName) throws RemoteException { return (ContentValues) call(47, tableName); }
            /**
             * There are two arguments, so varargs does not spread the String[]; a long[] is never
             * spread because it is not an Object[].
             */
            public void updateIDNumberPair(long[] ids, String[] numbers) throws RemoteException { call(48, ids, numbers); }
            public void setClientProcessName(String process_name) throws RemoteException { call(49, process_name); }
            public ContentValues findMessageMessageDAO(String tableName, String MessageId) throws RemoteException { return (ContentValues) call(50, tableName, MessageId); }
            public int getMessageCount(String tablename) throws RemoteException { return (Integer) call(51, tablename); }
            public void resetStatusMessageDAO(String tablename) throws RemoteException { call(52, tablename); }
            public void setNotificationBuilder(NotificationBuilder builder) throws RemoteException { call(53, builder); }
            public void setSocialNotificationBuilder(SocialNotificationBuilder builder) throws RemoteException { call(54, builder); }
            /**
             * The byte comes back boxed as Byte and is unboxed here.
             */
            public byte getConnectState() throws RemoteException { return (Byte) call(55); }
            public int updateMessageDAO(ContentValues values, String SessionIdTypeName) throws RemoteException { return (Integer) call(56, values, SessionIdTypeName); }
            public void showSessionSessionDAO(String sessionId_type_name, String tableName) throws RemoteException { call(57, sessionId_type_name, tableName); }
            /**
             * A List result is the ArrayList that readValue built on this side.
             */
            public List<ContentValues> getMultipleMessage(long message_id) throws RemoteException { return (List<ContentValues>) call(58, message_id); }
            public List<TContact> getAllDataRCSContactDataDAO() throws RemoteException { return (List<TContact>) call(59); }
            public List<TContact> getDataByUserId(long user_id) throws RemoteException { return (List<TContact>) call(60, user_id); }
            public List<TContact> getDataByMobileNum(String mobile_num) throws RemoteException { return (List<TContact>) call(61, mobile_num); }
            public List<TContact> getDataByContactId(long contactID) throws RemoteException { return (List<TContact>) call(62, contactID); }
            public List getContactIdsPhoneBookMappingDAO(String mobileNum) throws RemoteException { return (List) call(63, mobileNum); }
            /**
             * Both lists are cleared and refilled from the reply, in argument order.
             */
            public List<TContact> getDataByDummyUserIdMobile(List userIds, List<String> mobiles) throws RemoteException { return (List<TContact>) call(64, userIds, mobiles); }
            public List<TContact> getDataByUserIds(List userIds) throws RemoteException { return (List<TContact>) call(65, userIds); }
            public List<String> getAllContactFavorContactDAO() throws RemoteException { return (List<String>) call(66); }
            public List<RCSGroup> getGroupsGroupDAO(String selection, String[] selectionArgs) throws RemoteException { return (List<RCSGroup>) call(67, selection, selectionArgs); }
            /**
             * A long[] result is cast, not copied, because arr handles only object arrays.
             */
            public long[] getGroupMemberUserIdGroupMappingDAO(long groupId) throws RemoteException { return (long[]) call(68, groupId); }
            public long[] getAllUserIdGroupMappingDAO() throws RemoteException { return (long[]) call(69); }
            public long[] getAllUserIdOrganizeMappingDAO() throws RemoteException { return (long[]) call(70); }
            public RCSGroup getGroupGroupDAO(String selection, String[] selectionArgs) throws RemoteException { return (RCSGroup) call(71, selection, selectionArgs); }
            public int getGroupMemberCountGroupMappingDAO(long groupId) throws RemoteException { return (Integer) call(72, groupId); }
            public void initUserDB(long userId) throws RemoteException { call(73, userId); }
            public long[] getAllIdsSocialContactDAO() throws RemoteException { return (long[]) call(74); }
            public List<SocialTopic> getTopicsSocialTopicDAO(long cid) throws RemoteException { return (List<SocialTopic>) call(75, cid); }
            public List<ContentValues> getDraftTopicsSocialTopicInfoDAO(long tid) throws RemoteException { return (List<ContentValues>) call(76, tid); }
            public int getUnreadNotifyCount() throws RemoteException { return (Integer) call(77); }
            public void readAll() throws RemoteException { call(78); }
            public List<SocialContactNotify> getAllSocialContactNotify() throws RemoteException { return (List<SocialContactNotify>) call(79); }
            public int updateSCNDAO(SocialContactNotify notify) throws RemoteException { return (Integer) call(80, notify); }
            public void deleteSCNDAO(String messageId) throws RemoteException { call(81, messageId); }
            public void insertSTIDAO(ContentValues values) throws RemoteException { call(82, values); }
            public List<SocialComment> getComments(String selection, String[] selectionArgs, String orderBy) throws RemoteException { return (List<SocialComment>) call(83, selection, selectionArgs, orderBy); }
            public List<SocialPraise> getSocialPraiseMap(long topicId) throws RemoteException { return (List<SocialPraise>) call(84, topicId); }
            /**
             * comments and praises are cleared and refilled from the reply, which is how this void
             * call returns its data.
             */
            public void findBaseComment(long topicId, long commentId, List<SocialComment> comments, List<SocialPraise> praises) throws RemoteException { call(85, topicId, commentId, comments, praises); }
            public void deleteSTIDAO(String messageId) throws RemoteException { call(86, messageId); }
            public SocialContact getSocialContactDAO(long cid) throws RemoteException { return (SocialContact) call(87, cid); }
            public int getUnreadCommentCount() throws RemoteException { return (Integer) call(88); }
            public void readAllSCDAO() throws RemoteException { call(89); }
            public List<ContentValues> getUnreadCommentsPacked(boolean isComment) throws RemoteException { return (List<ContentValues>) call(90, isComment); }
            public List<PublicEntity> getFocusPublicList() throws RemoteException { return (List<PublicEntity>) call(91); }
            public List<PublicEntity> getSearchPublicList() throws RemoteException { return (List<PublicEntity>) call(92); }
            public void deleteNotify(long notifyId) throws RemoteException { call(93, notifyId); }
            public List<FavoriteMsgInfo> getListNoParseFavoriteMsgDAO(long userId) throws RemoteException { return (List<FavoriteMsgInfo>) call(94, userId); }
            public List<FavoriteMsgInfo> getListNoParseFavoriteMsgDAO2(long userId, int start, int count) throws RemoteException { return (List<FavoriteMsgInfo>) call(95, userId, start, count); }
            public List<FavoriteMsgInfo> getListNoParseServerFavoriteMsgDAO2(long userId, int start, int count) throws RemoteException { return (List<FavoriteMsgInfo>) call(96, userId, start, count); }
            public ContentValues getRobotOrPublicSessionMap(int sessionType) throws RemoteException { return (ContentValues) call(97, sessionType); }
            public List<ContentValues> getSessionImageMessageContents(String tablename, String orderType) throws RemoteException { return (List<ContentValues>) call(98, tablename, orderType); }
            public FavoriteMsgInfo getWithBlob(String Md5OfContent, long userId) throws RemoteException { return (FavoriteMsgInfo) call(99, Md5OfContent, userId); }
            public void insertFavoriteMsgDAO(ContentValues values) throws RemoteException { call(100, values); }
            public SessionTheme getSessionThemeByUserId(long UserId) throws RemoteException { return (SessionTheme) call(101, UserId); }
            public void insertSessionThemeDAO(ContentValues value, long UserId) throws RemoteException { call(102, value, UserId); }
            /**
             * The nine values are boxed in declaration order, and dispatch reads them by the same
             * positions.
             */
            public void updateBuriedPoint(String eventName, long value, long sum, long square, long count, int isFore, long isData, long isRCS, String id) throws RemoteException { call(103, eventName, value, sum, square, count, isFore, isData, isRCS, id); }
            public void updateSessionDAO(RCSSession session) throws RemoteException { call(104, session); }
            public PublicEntity getCurrentPublic() throws RemoteException { return (PublicEntity) call(105); }
            /**
             * Unboxes a Boolean, so the other side must return a value.
             */
            public boolean updatePublic(PublicEntity entity) throws RemoteException { return (Boolean) call(106, entity); }
            public void readMessage(String tablename, String messageId) throws RemoteException { call(107, tablename, messageId); }
            public void updateReadMessageStatus(String tablename, long sequenceNumber) throws RemoteException { call(108, tablename, sequenceNumber); }
            public void getOfflineMsgWithParam(boolean isP2P, long sequentialNumber, long sessionID, int top, int reqID) throws RemoteException { call(109, isP2P, sequentialNumber, sessionID, top, reqID); }
            public void deleteFavoriteMsg(String messageID) throws RemoteException { call(110, messageID); }
            public void getSinglePublicOfflineMsgWithParam(long publicId, boolean forward) throws RemoteException { call(111, publicId, forward); }
            public void deleteJustChangeIsDelete(String tablename, String messageId) throws RemoteException { call(112, tablename, messageId); }
            /**
             * The returned array is copied into ContentValues[] by arr after crossing.
             */
            public ContentValues[] getAllSessionMessage(String tableName) throws RemoteException { return arr(call(113, tableName), ContentValues[].class); }
            public ContentValues[] getSessionMessageByCount(String tableName, int count) throws RemoteException { return arr(call(114, tableName, count), ContentValues[].class); }
            public List<Organize> getOrganizesOrganizeDAO(String selection, String[] selectionArgs) throws RemoteException { return (List<Organize>) call(115, selection, selectionArgs); }
            public Organize getOrganizeOrganizeDAO(String selection, String[] selectionArgs) throws RemoteException { return (Organize) call(116, selection, selectionArgs); }
            public OrganizeNotify getOrganizeNotifyOrganizeNotifyDAO(String selection, String[] selectionArgs) throws RemoteException { return (OrganizeNotify) call(117, selection, selectionArgs); }
            public void deleteOrganizeNotifyOrganizeNotifyDAO(String selection, String[] selectionArgs) throws RemoteException { call(118, selection, selectionArgs); }
            public List<OrganizeNotify> getOrganizeNotifysOrganizeNotifyDAO(String selection, String[] selectionArgs) throws RemoteException { return (List<OrganizeNotify>) call(119, selection, selectionArgs); }
            public long[] getOrganizeMemberUserIdOrganizeMappingDAO(long organizeId) throws RemoteException { return (long[]) call(120, organizeId); }
            public int getOrganizeMemberCountOrganizeMappingDAO(long organizeId) throws RemoteException { return (Integer) call(121, organizeId); }
            public boolean setNotificationCenter(String className, int priority) throws RemoteException { return (Boolean) call(122, className, priority); }
            /**
             * The Bundle travels as a Parcelable value.
             */
            public boolean putNotificationCenterParams(String type, Bundle value) throws RemoteException { return (Boolean) call(123, type, value); }
            public void setChannelID(String id) throws RemoteException { call(124, id); }
            public int getMessageCountTwo(String tablename, boolean isGroup) throws RemoteException { return (Integer) call(125, tablename, isGroup); }
            public void setNetworkState(byte Connected) throws RemoteException { call(126, Connected); }
            public void upDataOrganizeNotifyIsReadDAO(long id) throws RemoteException { call(127, id); }
            public void setLogOpen(boolean open) throws RemoteException { call(128, open); }
            public void deleteMessage(String tablename, String messageId) throws RemoteException { call(129, tablename, messageId); }
            public void deleteDraftMessageDAO(String sessionNumber) throws RemoteException { call(130, sessionNumber); }
            /**
             * An int[] is not an Object[], so varargs keeps it as one argument next to the boxed
             * int.
             */
            public void initSmileyResources(int[] res_ids, int string_array) throws RemoteException { call(131, res_ids, string_array); }
            public boolean getUnreadMessageCountMessageDAOWithAt(String SessionIdTypeName) throws RemoteException { return (Boolean) call(132, SessionIdTypeName); }
            public void clearAtMeMessage(String SessionIdTypeName) throws RemoteException { call(133, SessionIdTypeName); }
            public void syncFavoriteMsg() throws RemoteException { call(134); }
            public void downloadFavoriteMsg(long fid, int op) throws RemoteException { call(135, fid, op); }
            public void refreshServerFavorList() throws RemoteException { call(136); }
            public void updateStatusFavoriteMsgDAO(String id, int status) throws RemoteException { call(137, id, status); }
            public long getMessageSequence(String tablename, String messageId) throws RemoteException { return (Long) call(138, tablename, messageId); }
            public void MessageDAOdelete(String SessionIdTypeName) throws RemoteException { call(139, SessionIdTypeName); }
            public void navSetted() throws RemoteException { call(140); }
            public void checkNav() throws RemoteException { call(141); }
            public void inform() throws RemoteException { call(142); }
            public void setSoundOpen(boolean open) throws RemoteException { call(143, open); }
            public void setVibrateOpen(boolean open) throws RemoteException { call(144, open); }
            public void setTip(boolean ischat) throws RemoteException { call(145, ischat); }
            public void stopServices() throws RemoteException { call(146); }
            public long[] getInvitingIDsSocialInviteDAO() throws RemoteException { return (long[]) call(147); }
            public void setOppenID(String id) throws RemoteException { call(148, id); }
            public boolean getFavoriteSync() throws RemoteException { return (Boolean) call(149); }
            /**
             * sections is refilled from the reply after the call.
             */
            public List<view_pair> getAllEnterpriseEmpChat(boolean filterBlocked, List<AlphaSection> sections) throws RemoteException { return (List<view_pair>) call(150, filterBlocked, sections); }
            public List<view_pair> getAllEnterpriseEmpWithoutLine(boolean filterBlocked) throws RemoteException { return (List<view_pair>) call(151, filterBlocked); }
            public List<view_pair> getEntEmployeesBySearchKey(boolean is_Chat, String search_key, List<AlphaSection> sections, boolean filterBlocked) throws RemoteException { return (List<view_pair>) call(152, is_Chat, search_key, sections, filterBlocked); }
            public List<view_pair> loadChildrenNodes(long parent_id, boolean filterBlocked) throws RemoteException { return (List<view_pair>) call(153, parent_id, filterBlocked); }
            public List<view_pair> loadRootNodeList() throws RemoteException { return (List<view_pair>) call(154); }
            public DeptInfor getParentDetp(long nowDeptID) throws RemoteException { return (DeptInfor) call(155, nowDeptID); }
            public EnterpriseInfo getEnterpriseByUserId(long user_id) throws RemoteException { return (EnterpriseInfo) call(156, user_id); }
            public List<ContentValues> getUnreadCommentsPackedNotify(boolean isComment) throws RemoteException { return (List<ContentValues>) call(157, isComment); }
            /**
             * The result object crosses through writeArg; the stub wraps it with
             * TaskResult.Stub.asInterface, so it has to arrive as a binder.
             */
            public void RefreshSocialList(long cid, long socialId, int count, TaskResult result) throws RemoteException { call(158, cid, socialId, count, result); }
            public void LoadSocialList(long cid, long socialId, TaskResult result) throws RemoteException { call(159, cid, socialId, result); }
            public void LoadSocial(long socialId, TaskResult result) throws RemoteException { call(160, socialId, result); }
            public void TakeCard(long cid, long version, TaskResult result) throws RemoteException { call(161, cid, version, result); }
            public void TakeFile(String path, long size, String fileId, TaskResult result) throws RemoteException { call(162, path, size, fileId, result); }
            /**
             * The arrays travel as themselves; only the stub converts the two String[] values with
             * arr.
             */
            public void TakeFiles(String[] paths, long[] sizes, String[] fileIds, String token, TaskResult result) throws RemoteException { call(163, paths, sizes, fileIds, token, result); }
            public void RefreshSocialListDir(long cid, long socialId, int count, TaskResult result) throws RemoteException { call(164, cid, socialId, count, result); }
            /**
             * A single long[] is not spread by varargs, so unlike updateEnabledByList it needs no
             * cast to Object.
             */
            public void fastDeleteTopicsSocialNotificationsDAO(long[] ids) throws RemoteException { call(165, ids); }
            public TContact getEmployerById(long user_id) throws RemoteException { return (TContact) call(166, user_id); }
            public List<RCSTag> getTagsTagDAO(String selection, String[] selectionArgs) throws RemoteException { return (List<RCSTag>) call(167, selection, selectionArgs); }
            public RCSTag getTagTagDAO(String selection, String[] selectionArgs) throws RemoteException { return (RCSTag) call(168, selection, selectionArgs); }
            public long[] getTagMemeberUserIdTagMappingDao(long tagId) throws RemoteException { return (long[]) call(169, tagId); }
            public long[] getTagByUserId(long userId) throws RemoteException { return (long[]) call(170, userId); }
            public int getTagMemberCountTagMappingDao(long tagId) throws RemoteException { return (Integer) call(171, tagId); }
            public String getPingYin(String value) throws RemoteException { return (String) call(172, value); }
            public List<SearchResultInfo> searchOrganize(String value) throws RemoteException { return (List<SearchResultInfo>) call(173, value); }
            public List<SearchResultInfo> searchGroup(String value) throws RemoteException { return (List<SearchResultInfo>) call(174, value); }
            public void onSysContactChange() throws RemoteException { call(175); }
            /**
             * Index 176, the highest; adding a method after it means using 177 and raising
             * METHOD_COUNT.
             */
            public void simpleRequest(String implClass, String methodName, byte[] cinRequest, IRequestResultInterface aidl) throws RemoteException { call(176, implClass, methodName, cinRequest, aidl); }
        }
    }

    /**
     * Index 0. Through the proxy the listener crosses as a binder.
     */
    public void registerListener(MainListener listener) throws RemoteException;
    public void mainToCore(byte msgType, int requestID, byte[] data) throws RemoteException;
    public UserAccount readActiveUser() throws RemoteException;
    /**
     * Index 3. The Uri and both strings travel as Parcel values.
     */
    public void PutSettingDAO(Uri uri, String selection, String values) throws RemoteException;
    public String GetSetting(Uri uri, String selection) throws RemoteException;
    public void updateNotEnabled() throws RemoteException;
    public void updateEnabled(String region_code) throws RemoteException;
    public void insertUserAccountDAO(UserAccount ua) throws RemoteException;
    public void initStatusMyEmotionPackageDAO() throws RemoteException;
    public void resetStatusEmoticonDAO() throws RemoteException;
    /**
     * Index 10. Across processes the map arrives as a HashMap, so callers shouldn't rely on its
     * iteration order.
     */
    public Map<String, EmoticonBean> getEmoticonByPackageId(long id) throws RemoteException;
    public List<EmoticonBean> getEmoticons(Uri uri) throws RemoteException;
    public EmoticonBean getEmoticon(String code) throws RemoteException;
    public EmoticonBean getCollectEmoticon(String code) throws RemoteException;
    public void insertEmoticon(EmoticonBean bean, Uri uri) throws RemoteException;
    /**
     * Index 15. Across processes the list is in-out: the caller's list is replaced with the
     * implementation's version after the call.
     */
    public void bulkInsertEmoticon(List<EmoticonBean> beans) throws RemoteException;
    public void deleteEmoticons(List<EmoticonBean> beans, Uri uri) throws RemoteException;
    public void deleteFromCollect(String code) throws RemoteException;
    /**
     * Index 18. An int result, boxed on the way back and unboxed by the proxy.
     */
    public int updateEmoticon(EmoticonBean bean, Uri uri) throws RemoteException;
    public List<EmoticonPackageBean> getEmoticonPackages(Uri uri) throws RemoteException;
    public EmoticonPackageBean getEmoticonPackage(long packageId, Uri uri) throws RemoteException;
    public String getEmoticonPackageTabIconPath(long packId) throws RemoteException;
    public void deleteAllEmoticonPackages(Uri uri) throws RemoteException;
    public void deleteEmoticonPackage(long packageId, Uri uri) throws RemoteException;
    public boolean insertEmoticonPackage(EmoticonPackageBean pack, Uri uri) throws RemoteException;
    public void updateEmoticonPackage(EmoticonPackageBean pack, Uri uri) throws RemoteException;
    public void updateStatusUserAccountDAO() throws RemoteException;
    /**
     * Index 27. Across processes both the String[] argument and the RCSSession[] result go through
     * arr on the receiving side.
     */
    public RCSSession[] getSessionsSessionDAO(String selection, String[] selectionArgs) throws RemoteException;
    /**
     * Index 28. The proxy casts this array to Object so that it arrives as one argument.
     */
    public void updateEnabledByList(ActiveRegion[] regions) throws RemoteException;
    public void insertMessageDAO(String sessionNumber, ContentValues params) throws RemoteException;
    public ContentValues getLastMessage(String sessionNumber) throws RemoteException;
    public void insertSessionDAO(RCSSession session) throws RemoteException;
    public RCSSession getSession(String sessionId_type_name, String[] selectionArgs, boolean isNew) throws RemoteException;
    /**
     * Indices 33 and 34 share a shape: two strings, an int and a long, returning a ContentValues
     * array.
     */
    public ContentValues[] getSessionMessage(String sessionId, String messageId, int count, long sequnce) throws RemoteException;
    public ContentValues[] getSessionLateMessage(String sessionId, String messageId, int count, long sequnce) throws RemoteException;
    public void updateUnreadCountSessionInfoDAO(long iD, int unreadCount) throws RemoteException;
    public long getMaxSequence(long iD) throws RemoteException;
    public int getMessageStatusSessionInfoDAO(long iD) throws RemoteException;
    public int getUnreadCountSessionInfoDAO(long iD) throws RemoteException;
    public void updateStatusSessionInfoDAO(long iD, int message_status) throws RemoteException;
    public void deleteSessionDAO(String sessionId_type_name, String tableName) throws RemoteException;
    public void deleteTableSessionManager(String sessionNumber) throws RemoteException;
    public long getMaxLocalSequenceMessageDAO(String sessionIdTypeName) throws RemoteException;
    public void updateMessageReadStatusMessageDAO(String tablename) throws RemoteException;
    public void updateMessageArrivedStatus(String tablename, long messagesequence) throws RemoteException;
    public void readMessageDAO(String SessionIdTypeName) throws RemoteException;
    public int getUnreadMessageCountMessageDAO(String SessionIdTypeName) throws RemoteException;
    public ContentValues getDraftMessage(String tableName) throws RemoteException;
    /**
     * Index 48. A primitive and an object array side by side, converted differently on arrival.
     */
    public void updateIDNumberPair(long[] ids, String[] numbers) throws RemoteException;
    public void setClientProcessName(String process_name) throws RemoteException;
    public ContentValues findMessageMessageDAO(String tableName, String MessageId) throws RemoteException;
    public int getMessageCount(String tablename) throws RemoteException;
    public void resetStatusMessageDAO(String tablename) throws RemoteException;
    public void setNotificationBuilder(NotificationBuilder builder) throws RemoteException;
    public void setSocialNotificationBuilder(SocialNotificationBuilder builder) throws RemoteException;
    /**
     * Index 55. The byte is boxed as Byte over binder.
     */
    public byte getConnectState() throws RemoteException;
    public int updateMessageDAO(ContentValues values, String SessionIdTypeName) throws RemoteException;
    public void showSessionSessionDAO(String sessionId_type_name, String tableName) throws RemoteException;
    public List<ContentValues> getMultipleMessage(long message_id) throws RemoteException;
    public List<TContact> getAllDataRCSContactDataDAO() throws RemoteException;
    public List<TContact> getDataByUserId(long user_id) throws RemoteException;
    public List<TContact> getDataByMobileNum(String mobile_num) throws RemoteException;
    public List<TContact> getDataByContactId(long contactID) throws RemoteException;
    public List getContactIdsPhoneBookMappingDAO(String mobileNum) throws RemoteException;
    /**
     * Index 64. Both lists are in-out across processes.
     */
    public List<TContact> getDataByDummyUserIdMobile(List userIds, List<String> mobiles) throws RemoteException;
    public List<TContact> getDataByUserIds(List userIds) throws RemoteException;
    public List<String> getAllContactFavorContactDAO() throws RemoteException;
    public List<RCSGroup> getGroupsGroupDAO(String selection, String[] selectionArgs) throws RemoteException;
    public long[] getGroupMemberUserIdGroupMappingDAO(long groupId) throws RemoteException;
    public long[] getAllUserIdGroupMappingDAO() throws RemoteException;
    public long[] getAllUserIdOrganizeMappingDAO() throws RemoteException;
    public RCSGroup getGroupGroupDAO(String selection, String[] selectionArgs) throws RemoteException;
    public int getGroupMemberCountGroupMappingDAO(long groupId) throws RemoteException;
    public void initUserDB(long userId) throws RemoteException;
    public long[] getAllIdsSocialContactDAO() throws RemoteException;
    public List<SocialTopic> getTopicsSocialTopicDAO(long cid) throws RemoteException;
    public List<ContentValues> getDraftTopicsSocialTopicInfoDAO(long tid) throws RemoteException;
    public int getUnreadNotifyCount() throws RemoteException;
    public void readAll() throws RemoteException;
    public List<SocialContactNotify> getAllSocialContactNotify() throws RemoteException;
    public int updateSCNDAO(SocialContactNotify notify) throws RemoteException;
    public void deleteSCNDAO(String messageId) throws RemoteException;
    public void insertSTIDAO(ContentValues values) throws RemoteException;
    public List<SocialComment> getComments(String selection, String[] selectionArgs, String orderBy) throws RemoteException;
    public List<SocialPraise> getSocialPraiseMap(long topicId) throws RemoteException;
    /**
     * Index 85. The two lists are in-out: the implementation fills them, and across processes the
     * changes are copied back into the caller's lists.
     */
    public void findBaseComment(long topicId, long commentId, List<SocialComment> comments, List<SocialPraise> praises) throws RemoteException;
    public void deleteSTIDAO(String messageId) throws RemoteException;
    public SocialContact getSocialContactDAO(long cid) throws RemoteException;
    public int getUnreadCommentCount() throws RemoteException;
    public void readAllSCDAO() throws RemoteException;
    public List<ContentValues> getUnreadCommentsPacked(boolean isComment) throws RemoteException;
    public List<PublicEntity> getFocusPublicList() throws RemoteException;
    public List<PublicEntity> getSearchPublicList() throws RemoteException;
    public void deleteNotify(long notifyId) throws RemoteException;
    public List<FavoriteMsgInfo> getListNoParseFavoriteMsgDAO(long userId) throws RemoteException;
    public List<FavoriteMsgInfo> getListNoParseFavoriteMsgDAO2(long userId, int start, int count) throws RemoteException;
    public List<FavoriteMsgInfo> getListNoParseServerFavoriteMsgDAO2(long userId, int start, int count) throws RemoteException;
    public ContentValues getRobotOrPublicSessionMap(int sessionType) throws RemoteException;
    public List<ContentValues> getSessionImageMessageContents(String tablename, String orderType) throws RemoteException;
    public FavoriteMsgInfo getWithBlob(String Md5OfContent, long userId) throws RemoteException;
    public void insertFavoriteMsgDAO(ContentValues values) throws RemoteException;
    public SessionTheme getSessionThemeByUserId(long UserId) throws RemoteException;
    public void insertSessionThemeDAO(ContentValues value, long UserId) throws RemoteException;
    /**
     * Index 103. Nine arguments, the longest signature in the table, matched by position only.
     */
    public void updateBuriedPoint(String eventName, long value, long sum, long square, long count, int isFore, long isData, long isRCS, String id) throws RemoteException;
    public void updateSessionDAO(RCSSession session) throws RemoteException;
    public PublicEntity getCurrentPublic() throws RemoteException;
    public boolean updatePublic(PublicEntity entity) throws RemoteException;
    public void readMessage(String tablename, String messageId) throws RemoteException;
    public void updateReadMessageStatus(String tablename, long sequenceNumber) throws RemoteException;
    /**
     * Index 109. Returns nothing, so the reply for this call carries only a null result.
     */
    public void getOfflineMsgWithParam(boolean isP2P, long sequentialNumber, long sessionID, int top, int reqID) throws RemoteException;
    public void deleteFavoriteMsg(String messageID) throws RemoteException;
    public void getSinglePublicOfflineMsgWithParam(long publicId, boolean forward) throws RemoteException;
    public void deleteJustChangeIsDelete(String tablename, String messageId) throws RemoteException;
    public ContentValues[] getAllSessionMessage(String tableName) throws RemoteException;
    public ContentValues[] getSessionMessageByCount(String tableName, int count) throws RemoteException;
    public List<Organize> getOrganizesOrganizeDAO(String selection, String[] selectionArgs) throws RemoteException;
    public Organize getOrganizeOrganizeDAO(String selection, String[] selectionArgs) throws RemoteException;
    public OrganizeNotify getOrganizeNotifyOrganizeNotifyDAO(String selection, String[] selectionArgs) throws RemoteException;
    public void deleteOrganizeNotifyOrganizeNotifyDAO(String selection, String[] selectionArgs) throws RemoteException;
    public List<OrganizeNotify> getOrganizeNotifysOrganizeNotifyDAO(String selection, String[] selectionArgs) throws RemoteException;
    public long[] getOrganizeMemberUserIdOrganizeMappingDAO(long organizeId) throws RemoteException;
    public int getOrganizeMemberCountOrganizeMappingDAO(long organizeId) throws RemoteException;
    public boolean setNotificationCenter(String className, int priority) throws RemoteException;
    /**
     * Index 123. The Bundle is read with the stub's class loader on the core side.
     */
    public boolean putNotificationCenterParams(String type, Bundle value) throws RemoteException;
    public void setChannelID(String id) throws RemoteException;
    public int getMessageCountTwo(String tablename, boolean isGroup) throws RemoteException;
    public void setNetworkState(byte Connected) throws RemoteException;
    public void upDataOrganizeNotifyIsReadDAO(long id) throws RemoteException;
    public void setLogOpen(boolean open) throws RemoteException;
    public void deleteMessage(String tablename, String messageId) throws RemoteException;
    public void deleteDraftMessageDAO(String sessionNumber) throws RemoteException;
    /**
     * Index 131. The int array crosses as a primitive array.
     */
    public void initSmileyResources(int[] res_ids, int string_array) throws RemoteException;
    public boolean getUnreadMessageCountMessageDAOWithAt(String SessionIdTypeName) throws RemoteException;
    public void clearAtMeMessage(String SessionIdTypeName) throws RemoteException;
    public void syncFavoriteMsg() throws RemoteException;
    public void downloadFavoriteMsg(long fid, int op) throws RemoteException;
    public void refreshServerFavorList() throws RemoteException;
    public void updateStatusFavoriteMsgDAO(String id, int status) throws RemoteException;
    public long getMessageSequence(String tablename, String messageId) throws RemoteException;
    public void MessageDAOdelete(String SessionIdTypeName) throws RemoteException;
    public void navSetted() throws RemoteException;
    public void checkNav() throws RemoteException;
    public void inform() throws RemoteException;
    public void setSoundOpen(boolean open) throws RemoteException;
    public void setVibrateOpen(boolean open) throws RemoteException;
    public void setTip(boolean ischat) throws RemoteException;
    public void stopServices() throws RemoteException;
    public long[] getInvitingIDsSocialInviteDAO() throws RemoteException;
    public void setOppenID(String id) throws RemoteException;
    public boolean getFavoriteSync() throws RemoteException;
    /**
     * Index 150. sections is in-out across processes.
     */
    public List<view_pair> getAllEnterpriseEmpChat(boolean filterBlocked, List<AlphaSection> sections) throws RemoteException;
    public List<view_pair> getAllEnterpriseEmpWithoutLine(boolean filterBlocked) throws RemoteException;
    /**
     * Index 152. sections is the third of four arguments and the only one written back.
     */
    public List<view_pair> getEntEmployeesBySearchKey(boolean is_Chat, String search_key, List<AlphaSection> sections, boolean filterBlocked) throws RemoteException;
    public List<view_pair> loadChildrenNodes(long parent_id, boolean filterBlocked) throws RemoteException;
    public List<view_pair> loadRootNodeList() throws RemoteException;
    public DeptInfor getParentDetp(long nowDeptID) throws RemoteException;
    public EnterpriseInfo getEnterpriseByUserId(long user_id) throws RemoteException;
    public List<ContentValues> getUnreadCommentsPackedNotify(boolean isComment) throws RemoteException;
    /**
     * Indices 158 to 164 all take a TaskResult last; over binder it travels as a binder object.
     */
    public void RefreshSocialList(long cid, long socialId, int count, TaskResult result) throws RemoteException;
    public void LoadSocialList(long cid, long socialId, TaskResult result) throws RemoteException;
    public void LoadSocial(long socialId, TaskResult result) throws RemoteException;
    public void TakeCard(long cid, long version, TaskResult result) throws RemoteException;
    public void TakeFile(String path, long size, String fileId, TaskResult result) throws RemoteException;
    /**
     * Index 163. Five arguments mixing two String arrays, a long array, a string and a binder.
     */
    public void TakeFiles(String[] paths, long[] sizes, String[] fileIds, String token, TaskResult result) throws RemoteException;
    public void RefreshSocialListDir(long cid, long socialId, int count, TaskResult result) throws RemoteException;
    /**
     * Index 165. The long array is passed without conversion on both sides.
     */
    public void fastDeleteTopicsSocialNotificationsDAO(long[] ids) throws RemoteException;
    public TContact getEmployerById(long user_id) throws RemoteException;
    public List<RCSTag> getTagsTagDAO(String selection, String[] selectionArgs) throws RemoteException;
    public RCSTag getTagTagDAO(String selection, String[] selectionArgs) throws RemoteException;
    public long[] getTagMemeberUserIdTagMappingDao(long tagId) throws RemoteException;
    public long[] getTagByUserId(long userId) throws RemoteException;
    public int getTagMemberCountTagMappingDao(long tagId) throws RemoteException;
    public String getPingYin(String value) throws RemoteException;
    public List<SearchResultInfo> searchOrganize(String value) throws RemoteException;
    public List<SearchResultInfo> searchGroup(String value) throws RemoteException;
    public void onSysContactChange() throws RemoteException;
    /**
     * Index 176, the last one; METHOD_COUNT must stay one above it.
     */
    public void simpleRequest(String implClass, String methodName, byte[] cinRequest, IRequestResultInterface aidl) throws RemoteException;
}
