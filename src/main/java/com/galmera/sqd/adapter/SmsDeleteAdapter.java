/*
 * Binds a mixed SMS/MMS cursor to checkable rows for picking messages to delete. newView builds
 * each row and caches its child views in a tag holder, and bindView reads fixed column indexes to
 * fill in sender, text and date. Checkbox state lives in the caller's map, so selections survive
 * row recycling and the caller can read them afterwards.
 */
package com.galmera.sqd.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.galmera.logger.LoggerFactory;
import com.galmera.sqd.R;
import com.galmera.sqd.data.IdType;
import com.galmera.sqd.util.CharacterSets;
import com.galmera.sqd.util.MessageUtil;
import com.galmera.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class SmsDeleteAdapter extends ResourceCursorAdapter {

	// Cursor column indexes
	private static final int TYPE = 0;
	private static final int ID = 1;
	private static final int BODY = 4;
	private static final int DATE = 5;
	private static final int SMS_TYPE = 7;
	private static final int SUBJECT = 9;
	private static final int CHARSET = 10;
	private static final int MMS_DATE = 11;
	private static final int MMS_TYPE = 13;

	/**
	 * Type values that make bindView label a row with the "me" string instead of the contact name:
	 * 2 for the SMS type column and 128 for the MMS type column.
	 */
	private static final int MESSAGE_TYPE_SENT = 2;
	private static final int MESSAGE_TYPE_SEND_REQ = 128;

	private String _name = null;
	private Map<IdType, Boolean> _mapCheckBoxStatus = null;
	private Context _ctx;
	
	private static final class SmsDeleteRowViews {
		TextView contentView;
		CheckBox checkbox;
		TextView dateView;
	}
	
	public SmsDeleteAdapter(Context context, Cursor c, String name, Map<IdType, Boolean> mapCheckBoxStatus) {
		super(context, R.layout.sms_delete_list_row, c);
		_ctx = context;
		_name = name;
		_mapCheckBoxStatus = mapCheckBoxStatus;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// The holder was attached in newView, so a row view created by this adapter carries one
		// here.
		final SmsDeleteRowViews views = (SmsDeleteRowViews) view.getTag();
		
		String subject = "";
		String who = "";
		long date = 0;

		String transport_type = cursor.getString(TYPE);
		if ("sms".equals(transport_type)) {
			views.contentView.setTextColor(Color.WHITE);
			subject = cursor.getString(BODY);
			date = cursor.getLong(DATE);

			int type = cursor.getInt(SMS_TYPE);
			who = (type == MESSAGE_TYPE_SENT ? _ctx.getString(R.string.me) : _name);
		} else {
			views.contentView.setTextColor(Color.YELLOW);
			// The MMS date column is multiplied by 1000, while the SMS date is used as read; for
			// example, 1300000000 becomes 1300000000000 before formatting.
			date = cursor.getLong(MMS_DATE) * 1000;
			int type = cursor.getInt(MMS_TYPE);
			who = (type == MESSAGE_TYPE_SEND_REQ ? _ctx.getString(R.string.me) : _name);

			int charset = cursor.getInt(CHARSET);
			// With charset 0 the MMS subject is shown as it is stored.
			subject = cursor.getString(SUBJECT);
			if (charset != 0) {
				// Re-decode the subject with its declared charset.
				try {
					// The stored subject is turned back into raw bytes, one char per byte, via
					// ISO-8859-1, then decoded with the MIME name mapped from the charset number;
					// if that name is unsupported, the subject keeps its stored text.
					byte[] bytes = subject.getBytes("iso-8859-1");
					String mimeName = CharacterSets.getMimeName(charset);
					subject = new String(bytes, mimeName);
				} catch (UnsupportedEncodingException e) {
					LoggerFactory.logger.error(getClass(), "ISO_8859_1 must be supported!");
				}
			}
		}
		if (StringUtil.isEmpty(subject)) {
			subject = _ctx.getString(R.string.no_subject);
		}
		views.contentView.setText(who + ": " + subject);

		final int id = cursor.getInt(ID);
		// The key pairs the ID with whether the row is SMS, so an SMS and an MMS sharing an ID get
		// separate checkbox entries; new keys start unchecked.
		final IdType key = new IdType(id, "sms".equals(transport_type));
		if (_mapCheckBoxStatus.containsKey(key) == false) {
			_mapCheckBoxStatus.put(key, false);
		}
		
		views.checkbox.setChecked(_mapCheckBoxStatus.get(key));
		// The listener flips the stored value rather than reading the checkbox, so the map stays
		// the source of truth for recycled rows.
		views.checkbox.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				_mapCheckBoxStatus.put(key, !(_mapCheckBoxStatus.get(key)));
			}
		});

		String dateText = MessageUtil.formatTimeStampString(_ctx, date, false);
		views.dateView.setText(dateText);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		final View view = super.newView(context, cursor, parent);

		final SmsDeleteRowViews holder = new SmsDeleteRowViews();
		holder.contentView = (TextView)view.findViewById(R.id.content);
		holder.checkbox = (CheckBox) view.findViewById(R.id.sms_check_box);
		holder.dateView = (TextView) view.findViewById(R.id.date);
		view.setTag(holder);
		return view;
	}

}
