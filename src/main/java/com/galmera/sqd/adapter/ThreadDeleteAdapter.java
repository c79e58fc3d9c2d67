/*
 * Binds the conversation-thread cursor to checkable rows for choosing threads to delete. bindView
 * resolves recipient IDs to addresses through the canonical-address provider, and addresses to
 * contact names through ContactHelper. Both lookups are stored in DataCache so later rows skip the
 * queries. Checkbox state is kept in the caller's map keyed by thread ID, which survives row
 * recycling.
 */
package com.galmera.sqd.adapter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.galmera.logger.LoggerFactory;
import com.galmera.sqd.R;
import com.galmera.sqd.data.DataCache;
import com.galmera.sqd.util.CharacterSets;
import com.galmera.sqd.util.MessageUtil;
import com.galmera.util.ContactHelper;
import com.galmera.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class ThreadDeleteAdapter extends ResourceCursorAdapter {

	// Cursor column indexes
	private static final int ID = 0;
	private static final int DATE = 1;
	private static final int RANKING = 2;
	private static final int RECIPIENT_IDS = 3;
	private static final int SNIPPET = 4;
	private static final int SNIPPET_CS = 5;
	private static final int GROUP_TYPE = 7;

	/**
	 * Queried with a recipient ID appended as a path segment; ADDRESS is the column read from the
	 * first result row.
	 */
	private static final String CANONICAL_ADDRESSES_URI = "content://mms-sms/canonical-address";
	private static final int ADDRESS = 0;

	private Map<Integer, Boolean> _mapCheckBoxStatus = null;
	private Context _ctx;
	
	private static final class ThreadDeleteRowViews {
		TextView nameView;
		TextView contentView;
		TextView countView;
		CheckBox checkbox;
		TextView dateView;
	}

	public ThreadDeleteAdapter(Context ctx, Cursor c, Map<Integer, Boolean> mapCheckBoxStatus) {
		super(ctx, R.layout.thread_delete_list_row, c);
		_ctx = ctx;
		_mapCheckBoxStatus = mapCheckBoxStatus;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		String nameString = "";
		String numberString = "";
		String contentString = null;
		
		String recipientIds = cursor.getString(RECIPIENT_IDS);
		int groupType = cursor.getInt(GROUP_TYPE);
		// A nonzero group type marks a group thread, whose recipient IDs are split on single
		// spaces; for example, "3 7" yields two lookups joined into one comma-separated line.
		if (groupType != 0) {
			// Group
			String[] raw_recipientIds = recipientIds.split(" ");
			String[] phone_numbers = new String[raw_recipientIds.length];
			String[] contact_names = new String[raw_recipientIds.length];

			StringBuilder buffer = new StringBuilder();
			for (int i = 0; i < raw_recipientIds.length; i++) {
				phone_numbers[i] = DataCache.getAddressByRecipientIds(raw_recipientIds[i]);
				// An empty cached address counts as a miss, so the provider is queried and its
				// result is stored, even an empty one.
				if (StringUtil.isEmpty(phone_numbers[i])) {
					phone_numbers[i] = getAddressByRecipientIDs(raw_recipientIds[i]);
					DataCache.addRecipientIdsAddress(raw_recipientIds[i], phone_numbers[i]);
				}

				// Names are cached differently: only null is a miss, so an empty name stored for
				// an unknown number stops further lookups for it.
				contact_names[i] = DataCache.getContactNameByNumber(phone_numbers[i]);
				if (null == contact_names[i]) { // there is no such record in cache.
					contact_names[i] = getNameByNumber(phone_numbers[i]);
					DataCache.addContactNumberName(phone_numbers[i], contact_names[i]);
				}

				// Each entry shows the contact name, or the raw number when the name is empty;
				// with a name for the first recipient and none for the second, the line reads that
				// name, then ", " and the second number.
				if (StringUtil.isEmpty(contact_names[i])) {
					if (0 == i) {
						buffer.append(phone_numbers[i]);
					} else {
						buffer.append(", " + phone_numbers[i]);
					}
				} else {
					if (0 == i) {
						buffer.append(contact_names[i]);
					} else {
						buffer.append(", " + contact_names[i]);
					}
				}
			}
			nameString = buffer.toString();
		} else {
			// In a single-recipient thread the number is kept separately so the row can fall back
			// to it when no contact name is found.
			numberString = DataCache.getAddressByRecipientIds(recipientIds);
			if (StringUtil.isEmpty(numberString)) {
				numberString = getAddressByRecipientIDs(recipientIds);
				DataCache.addRecipientIdsAddress(recipientIds, numberString);
			}

			nameString = DataCache.getContactNameByNumber(numberString);
			if (null == nameString) {
				nameString = getNameByNumber(numberString);
				DataCache.addContactNumberName(numberString, nameString);
			}
		}

		long ranking = cursor.getLong(RANKING);

		contentString = cursor.getString(SNIPPET);
		int charset = cursor.getInt(SNIPPET_CS);
		// The snippet is re-encoded to bytes, one char per byte, via ISO-8859-1 and decoded with
		// the MIME name for its charset number; charset 0 keeps the text as read.
		if (charset != 0) {
			// Re-decode the snippet with its declared charset.
			try {
				byte[] bytes = contentString.getBytes("iso-8859-1");
				String mimeName = CharacterSets.getMimeName(charset);
				contentString = new String(bytes, mimeName);
			} catch (UnsupportedEncodingException e) {
				LoggerFactory.logger.error(getClass(), "ISO_8859_1 must be supported!");
			}
		}

		if (StringUtil.isEmpty(contentString)) {
			contentString = _ctx.getString(R.string.no_subject);
		}
		final ThreadDeleteRowViews views = (ThreadDeleteRowViews) view.getTag();
		// numberString is filled only for single-recipient threads, so this fallback shows empty
		// text for a group.
		if (StringUtil.isEmpty(nameString)) {
			views.nameView.setText(numberString);
		} else {
			views.nameView.setText(nameString);
		}
		views.contentView.setText(contentString);

		// A ranking of 1 hides the counter; any other value is shown in parentheses, so 5 gives "
		// (5)".
		if (1 == ranking) {
			views.countView.setText("");
		} else {
			views.countView.setText(" (" + ranking + ")");
		}

		final int id = cursor.getInt(ID);
		if (_mapCheckBoxStatus.containsKey(id) == false) {
			_mapCheckBoxStatus.put(id, false);
		}
		views.checkbox.setChecked(_mapCheckBoxStatus.get(id));
		// The click flips the map entry for this thread ID, so the caller sees current selections
		// regardless of which rows are on screen.
		views.checkbox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				_mapCheckBoxStatus.put(id, !(_mapCheckBoxStatus.get(id)));
			}
		});

		long date = cursor.getLong(DATE);
		String dateText = MessageUtil.formatTimeStampString(_ctx, date, false);
		views.dateView.setText(dateText);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		final View view = super.newView(context, cursor, parent);

		final ThreadDeleteRowViews holder = new ThreadDeleteRowViews();
		holder.nameView = (TextView)view.findViewById(R.id.field_name);
		holder.contentView = (TextView)view.findViewById(R.id.content);
		holder.countView = (TextView)view.findViewById(R.id.count);
		holder.checkbox = (CheckBox) view.findViewById(R.id.thread_check_box);
		holder.dateView = (TextView) view.findViewById(R.id.date);
		view.setTag(holder);
		return view;
	}

	/**
	 * get address (a phone number) by recipient ID. 
	 */
	private String getAddressByRecipientIDs(String recipientId) {
		// One query per uncached recipient ID; a null cursor or an empty result yields "", and the
		// cursor is closed in finally even if reading fails.
		Uri uri = Uri.parse(CANONICAL_ADDRESSES_URI + "/" + recipientId);
		String address = "";
		Cursor c = _ctx.getContentResolver().query(uri, null, null, null, null);
		if (c != null) {
			try {
				if (c.moveToFirst()) {
					address = c.getString(ADDRESS);
				}
			} finally {
				c.close();
			}
		}
		return address;
	}

	/**
	 * Delegates to the ContactHelper singleton; bindView caches whatever it returns.
	 */
	public String getNameByNumber(String number) {
		return ContactHelper.getContactInstance().getNameByNumber(_ctx, number);
	}
}
