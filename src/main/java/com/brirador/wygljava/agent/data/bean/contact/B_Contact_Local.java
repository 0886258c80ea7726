/*
 * Reads and writes the device address book through the Android ContactsContract provider.
 * getContactInfo scans the Data table sorted by display name and then raw contact ID. It groups
 * adjacent rows of one raw contact into a single ContactE, and formatContact replaces null fields
 * with empty strings. saveContact compares a contact against such a list field by field and calls
 * addContacts only when no exact match exists. addContacts writes one raw contact and its data
 * rows in a single batch.
 */
package com.brirador.wygljava.agent.data.bean.contact;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.brirador.wygljava.agent.data.entity.common.ContactE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地通讯录
 */

public class B_Contact_Local {

    private Context context;

    /**
     * Rebuilt on each getContactInfo call and returned from it.
     */
    private List<ContactE> lstContact;

    /**
     * The entry being filled while its raw contact's rows are read; it changes only when the raw
     * contact ID changes.
     */
    private ContactE contact;

    public B_Contact_Local(Context context) {
        this.context = context;
    }

    public int getContactCount() {
        // Rows are sorted by RAW_CONTACT_ID, so all rows of one raw contact are adjacent, and
        // counting the changes of that ID counts raw contacts; IDs 3,3,5,7,7 give 3.
        Cursor cursor = context.getContentResolver().query(Data.CONTENT_URI, null, null, null, Data.RAW_CONTACT_ID);
        int count = 0;
        //迭代所有的raw_contact
        if (cursor != null && cursor.getCount() > 0) {
            // Starting at -1 makes the first row count as a new raw contact.
            int oldid = -1;
            while (cursor.moveToNext()) {
                int contact_id = cursor.getInt(cursor.getColumnIndex(Data.RAW_CONTACT_ID));
                if (oldid != contact_id) {
                    oldid = contact_id;
                    count++;
                }
            }
        }
        // The cursor is closed whether or not it held rows.
        if (cursor != null) {
            cursor.close();
        }

        return count;
    }

    /**
     * 获取联系人信息
     */
    public List<ContactE> getContactInfo() {
        lstContact = new ArrayList<>();
        //扫描联系人数据库
        Cursor cursor = context.getContentResolver().query(Data.CONTENT_URI, null, null, null, Data.DISPLAY_NAME + ", " + Data.RAW_CONTACT_ID);
        //迭代所有找到联系人
        if (cursor != null && cursor.getCount() > 0) {
            //存raw_id
            int oldid = -1;
            // The sort keeps each raw contact's rows together, because a raw contact's rows share
            // a display name and ties are ordered by raw ID; grouping relies on this.
            while (cursor.moveToNext()) {
                //得到raw_id
                int contact_id = cursor.getInt(cursor.getColumnIndex(Data.RAW_CONTACT_ID));
                //当oldid和contact_id相同时即该联系人存在多个属性如多个手机号码
                if (oldid != contact_id) {
                    oldid = contact_id;
                    // The entry is added to the list at once and filled in place by the following
                    // rows.
                    contact = new ContactE();
                    lstContact.add(contact);
                }
                //取出数据类型
                String type = cursor.getString(cursor.getColumnIndex(Data.MIMETYPE));
                //姓名
                if (StructuredName.CONTENT_ITEM_TYPE.equals(type)) {
                    String cname = cursor.getString(cursor.getColumnIndex(StructuredName.DISPLAY_NAME));
                    // A later name row for the same raw contact overwrites an earlier one.
                    contact.Name = cname;
                }
                //电话
                if (Phone.CONTENT_ITEM_TYPE.equals(type)) {
                    //得到电话类型
                    int phone_type = cursor.getInt(cursor.getColumnIndex(Phone.TYPE));
                    //如果是手机号码
                    if (phone_type == Phone.TYPE_MOBILE) {
                        String cphone = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
                        // With two mobile numbers, the one read last is kept; the same holds for
                        // the other phone types below.
                        contact.MobilePhone = cphone;
                    }
                    //如果是住宅号码
                    if (phone_type == Phone.TYPE_HOME) {
                        String cphone = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
                        contact.HomeTel = cphone;
                    }
                    //如果是工作号码
                    if (phone_type == Phone.TYPE_WORK) {
                        String cphone = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
                        contact.WorkTel = cphone;
                    }
                    //如果是其他号码
                    if (phone_type == Phone.TYPE_OTHER) {
                        // Phone types other than these four are ignored.
                        String cphone = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
                        contact.OtherTel = cphone;
                    }
                }
                //邮箱信息
                if (Email.CONTENT_ITEM_TYPE.equals(type)) {
                    //得到邮箱类型
                    int email_type = cursor.getInt(cursor.getColumnIndex(Email.TYPE));
                    // Only home-type addresses are stored; other email types are dropped.
                    if (email_type == Email.TYPE_HOME) {
                        String cemail = cursor.getString(cursor.getColumnIndex(Email.DATA));
                        contact.Email = cemail;
                    }
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        // The null-to-empty step lets saveContact call equals on these fields without a null
        // check.
        return formatContact(lstContact);
    }

    /**
     * Changes the passed list in place and returns that same list.
     */
    private List<ContactE> formatContact(List<ContactE> contacts) {
        for (ContactE contact : contacts) {
            contact.Name = contact.Name == null ? "" : contact.Name;
            contact.MobilePhone = contact.MobilePhone == null ? "" : contact.MobilePhone;
            contact.HomeTel = contact.HomeTel == null ? "" : contact.HomeTel;
            contact.WorkTel = contact.WorkTel == null ? "" : contact.WorkTel;
            contact.OtherTel = contact.OtherTel == null ? "" : contact.OtherTel;
            contact.Email = contact.Email == null ? "" : contact.Email;
        }
        return contacts;
    }

    /**
     * 保存联系人到电话本
     */
    public ContactE saveContact(List<ContactE> lstSys, ContactE contact) {
        // Returns the matching existing entry, or null once an insert has been attempted; the code
        // from addContacts is not passed on.
        ReturnCodeE model = new ReturnCodeE();
        //遍历所有已存在的联系人数据，判重
        for (ContactE c : lstSys) {
            // Fields of lstSys entries must be non-null, as getContactInfo output is, because
            // equals is called on them. The argument's fields may be null, since equals(null) is
            // false.
            if (c.Name.equals(contact.Name) &&
                    c.MobilePhone.equals(contact.MobilePhone) &&
                    c.HomeTel.equals(contact.HomeTel) &&
                    c.WorkTel.equals(contact.WorkTel) &&
                    c.OtherTel.equals(contact.OtherTel) &&
                    c.Email.equals(contact.Email)) {
                return c;
            }
        }
        addContacts(contact, model);
        return null;
    }

    /**
     * 往手机通讯录中添加联系人
     */
    public ReturnCodeE addContacts(ContactE mContact, ReturnCodeE model) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        // This insert must stay first: each data row below takes its RAW_CONTACT_ID by back
        // reference to result index 0, the new raw contact's ID. Account type and name are null.
        ContentProviderOperation operation = ContentProviderOperation.newInsert(RawContacts.CONTENT_URI).withValue(RawContacts.ACCOUNT_TYPE, null).withValue(RawContacts.ACCOUNT_NAME, null).build();
        operations.add(operation);
        //添加名字
        if (mContact.Name != null) {
            operation = ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference(Data.RAW_CONTACT_ID, 0).withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE).withValue(StructuredName.DISPLAY_NAME, mContact.Name).build();
            operations.add(operation);
        }
        //添加手机
        if (mContact.MobilePhone != null) {
            operation = ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference(Data.RAW_CONTACT_ID, 0).withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE).withValue(Phone.NUMBER, mContact.MobilePhone).withValue(Phone.TYPE, Phone.TYPE_MOBILE).build();
            operations.add(operation);
        }
        //添加住宅
        if (mContact.HomeTel != null) {
            operation = ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference(Data.RAW_CONTACT_ID, 0).withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE).withValue(Phone.NUMBER, mContact.HomeTel).withValue(Phone.TYPE, Phone.TYPE_HOME).build();
            operations.add(operation);
        }
        //添加工作
        if (mContact.WorkTel != null) {
            operation = ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference(Data.RAW_CONTACT_ID, 0).withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE).withValue(Phone.NUMBER, mContact.WorkTel).withValue(Phone.TYPE, Phone.TYPE_WORK).build();
            operations.add(operation);
        }
        //添加其他
        if (mContact.OtherTel != null) {
            operation = ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference(Data.RAW_CONTACT_ID, 0).withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE).withValue(Phone.NUMBER, mContact.OtherTel).withValue(Phone.TYPE, Phone.TYPE_OTHER).build();
            operations.add(operation);
        }
        //添加邮箱
        if (mContact.Email != null) {
            operation = ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference(Data.RAW_CONTACT_ID, 0).withValue(Data.MIMETYPE, Email.CONTENT_ITEM_TYPE).withValue(Email.DATA, mContact.Email).withValue(Email.TYPE, Email.TYPE_HOME).build();
            operations.add(operation);
        }

        //执行操作
        try {
            // Any exception sets Code to -100 and is printed; on success the model is returned
            // exactly as passed in.
            context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, operations);
        } catch (Exception e) {
            model.Code = -100;
            e.printStackTrace();
        }
        return model;
    }
}
