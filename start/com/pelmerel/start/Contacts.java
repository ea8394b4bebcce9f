package com.pelmerel.start;

import android.content.ContentProvider;
import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The device's address book under Robolectric, which has none: a contacts provider holding the
 * contacts a run adds (a name and a number each). It answers the two reads of a contacts picker:
 * the contacts (id, display name, has a number) and the phone numbers of one contact
 * ("contact_id = n").
 */
public class Contacts extends ContentProvider {

	private final List<String[]> people = new ArrayList<String[]>();

	/** Adds a contact, putting the provider in place on the first call. */
	public static void add(Context app, String name, String tel) {
		ContentProviderClient client = app.getContentResolver().acquireContentProviderClient(ContactsContract.AUTHORITY);
		Contacts book = client == null ? Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY)
				: (Contacts) client.getLocalContentProvider();
		if (client != null) client.release();
		book.people.add(new String[] {String.valueOf(book.people.size() + 1), name, tel});
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		if (uri.toString().startsWith(Phone.CONTENT_URI.toString())) {
			MatrixCursor c = new MatrixCursor(new String[] {Phone.CONTACT_ID, Phone.NUMBER});
			Matcher m = Pattern.compile(Phone.CONTACT_ID + "\\s*=\\s*(\\d+)").matcher(selection == null ? "" : selection);
			for (String[] p : people) {
				if (!m.find(0) || m.group(1).equals(p[0])) c.addRow(new Object[] {p[0], p[2]});
			}
			return c;
		}
		MatrixCursor c = new MatrixCursor(new String[] {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME,
				ContactsContract.Contacts.HAS_PHONE_NUMBER});
		for (String[] p : people) c.addRow(new Object[] {p[0], p[1], "1"});
		return c;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		throw new UnsupportedOperationException();
	}
}
