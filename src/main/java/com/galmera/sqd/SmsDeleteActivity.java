/*
 * Shows the messages of one conversation and deletes the ones the user checks, after a
 * confirmation dialog. The thread id comes from an intent extra, and the activity closes itself
 * when the extra is missing. _mapCheckBoxStatus is shared by several parts: the list adapter reads
 * it, row taps and the select-all toggle change it, and the delete runnable reads it and removes
 * deleted entries. The runnable posts START_DELETE to open a progress dialog. Each
 * Messenger.sendMessage() call then posts DELETE_ONE to advance the bar, and when every expected
 * step has arrived, DELETE_SUCCESS closes the dialog.
 */
package com.galmera.sqd;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.Toast;

import com.galmera.logger.LoggerFactory;
import com.galmera.sqd.ad.AdMgr;
import com.galmera.sqd.adapter.MenuPanelAdapter;
import com.galmera.sqd.adapter.SmsDeleteAdapter;
import com.galmera.sqd.data.IdType;
import com.galmera.sqd.util.BackgroundQueryHandler;
import com.galmera.sqd.util.SqdProgressableTask;
import com.galmera.sqd.util.SqdUtil;
import com.galmera.sqd.view.MenuPanel;
import com.galmera.sqd.view.Messenger;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 删除SMS
 * 
 * 显示某一条会话中SMS列表
 * 
 */
public class SmsDeleteActivity extends ListActivity implements
		OnItemClickListener, MenuPanel, Messenger {

	/**
	 * Base URI of the combined mms-sms provider's conversations; initListView appends the thread
	 * id to list that conversation's messages.
	 */
	private final Uri THREADS_CONTENT_URI = Uri.withAppendedPath(Uri
			.parse("content://mms-sms/"), "conversations");

	/**
	 * Stays -1 when no thread id was passed, and onCreate finishes on any negative value.
	 */
	private int _threadId = -1;

	/**
	 * Maps each message to its checked state, keyed by id plus the SMS/MMS flag so an SMS row and
	 * an MMS row with the same id stay separate entries.
	 */
	private Map<IdType, Boolean> _mapCheckBoxStatus = new ConcurrentHashMap<IdType, Boolean>();

	private BackgroundQueryHandler _queryHandle = null;

	/**
	 * Values are read by index elsewhere: column 0 is transport_type and column 1 is _id, both in
	 * initListView and onItemClick, so the first two entries must not move.
	 */
	private String[] PROJECTION = new String[] { "transport_type", "_id",
			"thread_id", "address", "body", "date", "read", "type", "status",
			"sub", "sub_cs", "date", "read", "m_type", "msg_box", "d_rpt" };

	/**
	 * Message codes handled by _handler; the delete runnable and the Messenger callback post them
	 * so the dialog changes happen on the handler's thread.
	 */
	private static final int START_DELETE = 1;

	private static final int DELETE_SUCCESS = 2;

	private static final int DELETE_ONE = 3;

	private ProgressDialog _progress;

	/**
	 * A no-argument Handler binds to the looper of the thread that builds the activity, so the
	 * progress dialog is only touched there.
	 */
	protected Handler _handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {
			case START_DELETE:
				startDelete();
				break;
			case DELETE_SUCCESS:
				deleteSuccess();
				break;
			case DELETE_ONE:
				deleteOne();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * _count is the number of messages to delete, set by the runnable before START_DELETE;
	 * _progressValue counts DELETE_ONE messages received so far.
	 */
	private int _count = 0;
	private int _progressValue = 0;

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.delete_sms);

		AdMgr.init(this);
		
		// Without this extra the value is -1, so the method returns before building the list, the
		// menu or the query handler.
		_threadId = this.getIntent().getIntExtra(ThreadDeleteActivity.THREADID, -1);
		if(_threadId < 0){
			this.finish();
			return;
		}
		initListView();

		initShortcut();

		_queryHandle = new BackgroundQueryHandler(getContentResolver(), this);

	}

	/**
	 * The bar's maximum comes from _count, which must already be set when START_DELETE is handled;
	 * the dialog is non-cancelable so it cannot be dismissed mid-delete.
	 */
	private void startDelete() {
		_progress = new ProgressDialog(this);
		_progress.setMessage(getString(R.string.delete_messages));
		_progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		_progress.setMax(_count);
		_progress.setCancelable(false);
		_progress.show();
	}

	private void deleteOne() {

		// With 3 checked messages, the third DELETE_ONE brings _progressValue to 3, which equals
		// _count, so DELETE_SUCCESS is posted.
		_progressValue++;
		_progress.setProgress(_progressValue);
		if (_count == _progressValue) {
			sendMessage(DELETE_SUCCESS);
		}
	}

	private void deleteSuccess() {

		// Resets both counters so a later delete round starts again from zero.
		_count = 0;
		_progressValue = 0;
		_progress.setMax(0);
		_progress.setProgress(0);
		
		// Cancel can throw IllegalArgumentException when the dialog is no longer attached to a
		// window; that case is ignored.
		try{
			_progress.cancel();
		}catch (IllegalArgumentException e) {
			//ignore
		}
	}

	/**
	 * Holds the toggle's current state: false means the next tap selects all rows.
	 */
	private boolean _isSelectAll = false;

	private void initListView() {

		Uri uri = ContentUris.withAppendedId(THREADS_CONTENT_URI, _threadId);
		LoggerFactory.logger.error(getClass(), "uri", uri.toString());
		Cursor cursor = getContentResolver().query(uri, PROJECTION, null, null,
				null);
		if (null != cursor) {
			// Seeds every row as unchecked, because select-all only changes keys already in the
			// map.
			while (cursor.moveToNext()) {
				int id = cursor.getInt(1);
				String transport_type = cursor.getString(0);
				boolean isSms = "sms".equals(transport_type);
				_mapCheckBoxStatus.put(new IdType(id, isSms), false);
			}
		}
		startManagingCursor(cursor);
		getListView().setOnItemClickListener(this);
		// The adapter gets the shared map to draw the checkboxes, and gets the contact name passed
		// in the NAME extra.
		SmsDeleteAdapter adapter = new SmsDeleteAdapter(this, cursor, this
				.getIntent().getStringExtra(ThreadDeleteActivity.NAME),
				_mapCheckBoxStatus);
		setListAdapter(adapter);
	}

	private void sendMessage(int messageCode) {

		if (null != _handler) {
			_handler.sendEmptyMessage(messageCode);
		}
	}

	private void deleteSMSs() {

		// The runnable collects the checked keys into a separate list first, so _count is fixed
		// before any deletion starts and removals from the map do not affect the set being read.
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				Set<Entry<IdType, Boolean>> setEntry = _mapCheckBoxStatus
						.entrySet();
				List<IdType> listIds = new LinkedList<IdType>();

				// markAsRead
				SqdUtil.markAsRead(_threadId, _queryHandle);

				for (final Entry<IdType, Boolean> data : setEntry) {
					if (data.getValue()) {
						listIds.add(data.getKey());

					}
				}
				// This must happen before START_DELETE is posted, since startDelete uses _count as
				// the bar's maximum.
				_count = listIds.size();

				sendMessage(START_DELETE);

				for (final IdType idtype : listIds) {
					SqdUtil
							.deleteOneSmsOrMms(idtype.id, idtype.isSms,
									_queryHandle);
					// Removing the key means a deleted message no longer counts in isOneChecked or
					// select-all.
					_mapCheckBoxStatus.remove(idtype);
				}
			}
		};
		SqdProgressableTask deleteTask = new SqdProgressableTask(this,
				runnable, R.string.deleting);
		deleteTask.start();
	}

	private void showConfirmDialog() {

		AlertDialog.Builder builder = new Builder(this);
		builder.setTitle(R.string.app_name);
		builder.setMessage(R.string.delete_sms_message);
		builder.setPositiveButton(R.string.ok, new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				deleteSMSs();
			}
		});

		builder.setNegativeButton(R.string.cancel, null);
		builder.show();
	}

	private boolean isOneChecked() {
		// True when at least one message is checked; handleDelete shows the confirmation only
		// then.
		return _mapCheckBoxStatus.containsValue(true);
	}

	private void handleDelete() {

		if (isOneChecked()) {
			showConfirmDialog();
		} else {
			Toast.makeText(getContext(), R.string.not_select,
					Toast.LENGTH_SHORT).show();
		}
	}

	private Context getContext() {
		return this;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		SmsDeleteAdapter adapter = (SmsDeleteAdapter) getListView()
				.getAdapter();
		Cursor cursor = (Cursor) adapter.getItem(position);

		int smsId = cursor.getInt(1);
		String transport_type = cursor.getString(0);
		boolean isSms = "sms".equals(transport_type);

		IdType key = new IdType(smsId, isSms);
		// A row not yet in the map starts as unchecked, so the first tap checks it; each later tap
		// flips it.
		if (!_mapCheckBoxStatus.containsKey(key)) {
			_mapCheckBoxStatus.put(key, false);
		}
		_mapCheckBoxStatus.put(key, !_mapCheckBoxStatus.get(key));
		// Redraws the visible rows so their checkboxes reflect the updated map.
		getListView().invalidateViews();

	}

	private void selectAll() {

		selectOrUnSelectAll(true);
	}

	private void selectOrUnSelectAll(boolean isSelectAll) {
		// Only existing keys are overwritten, and a ConcurrentHashMap allows put during iteration
		// over its key set.
		Set<IdType> setKeys = _mapCheckBoxStatus.keySet();
		for (final IdType key : setKeys) {
			_mapCheckBoxStatus.put(key, isSelectAll);
		}
		getListView().invalidateViews();
	}

	private void unSelectAll() {

		selectOrUnSelectAll(false);
	}

	private GridView _menuPanelGrid;

	private void initShortcut() {

		_menuPanelGrid = (GridView) findViewById(R.id.menu_grid);
		_menuPanelGrid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {

				// Positions follow _menuPanelIcons and _menuPanelStrings: 0 is delete, 1 is the
				// select toggle, 2 is about.
				switch (position) {
				case 0:
					handleDelete();
					break;
				case 1:
					selectAllOrUnSelectAll();
					break;
				case 2:
					about();
					break;
				default:
					break;
				}

			}
		});

		resetMenuPanelAdapter();
	}

	private void selectAllOrUnSelectAll() {

		// Item 1 always shows the next action: after selecting all, it shows the unchecked icon
		// and the "unselect all" label. The flag is flipped only after the views are updated.
		if (!_isSelectAll) {
			selectAll();
			_menuPanelIcons[1] = R.drawable.btn_check_off;
			_menuPanelStrings[1] = R.string.unselect_all;
		} else {
			unSelectAll();
			_menuPanelIcons[1] = R.drawable.btn_check_on;
			_menuPanelStrings[1] = R.string.select_all;
		}
		resetMenuPanelAdapter();

		_isSelectAll = !_isSelectAll;

	}

	private MenuPanelAdapter _menuPanelAdapter;

	private void resetMenuPanelAdapter() {

		// A fresh adapter makes the grid read the icon and label arrays again through
		// getMenuIconResId and getMenuTextResId.
		_menuPanelAdapter = new MenuPanelAdapter(this);
		_menuPanelGrid.setAdapter(_menuPanelAdapter);
	}

	/**
	 * Indexed by grid position; only index 1 changes, and the array length sets the item count.
	 */
	private Integer[] _menuPanelIcons = new Integer[] {
			R.drawable.delete, R.drawable.btn_check_on,
			R.drawable.about_green };

	private Integer[] _menuPanelStrings = new Integer[] {
			R.string.delete, R.string.select_all,
			R.string.about };

	@Override
	public int getMenuIconResId(int position) {
		return _menuPanelIcons[position];
	}

	@Override
	public int getMenuItemsCount() {
		return _menuPanelIcons.length;
	}

	@Override
	public int getMenuTextResId(int position) {
		return _menuPanelStrings[position];
	}

	@Override
	public void sendMessage() {
		sendMessage(DELETE_ONE);
	}

	private void about(){
		Intent i = new Intent(this, About.class);
		startActivity(i);
	}
}
