/*
 * Lists all conversations and deletes the checked ones, each whole, after a confirmation dialog.
 * On start it queries the threads on a plain background thread, fills _cursor and
 * _mapCheckBoxStatus, and posts FETCH_DATA_SUCCESS so the handler attaches the list on its own
 * thread. Tapping a row opens SmsDeleteActivity for that thread instead of toggling it. The delete
 * path matches the per-message screen: a runnable posts START_DELETE, Messenger callbacks post
 * DELETE_ONE, and the final step posts DELETE_SUCCESS. The About screen also opens automatically
 * when the stored version string differs from the current one.
 */
package com.galmera.sqd;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ListActivity;
import android.app.ProgressDialog;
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
import android.widget.TextView;
import android.widget.Toast;

import com.galmera.logger.AndroidLogger;
import com.galmera.logger.LoggerFactory;
import com.galmera.sqd.ad.AdMgr;
import com.galmera.sqd.adapter.MenuPanelAdapter;
import com.galmera.sqd.adapter.ThreadDeleteAdapter;
import com.galmera.sqd.preference.PreferenceMgr;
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
 * 删除会话
 * 
 * 显示会话列表。
 * 
 */
public class ThreadDeleteActivity extends ListActivity implements
		OnItemClickListener, MenuPanel, Messenger {

	/**
	 * Maps each thread id to its checked state; the map is filled by the fetch thread and changed
	 * by the delete runnable and the select toggle.
	 */
	private Map<Integer, Boolean> _mapCheckBoxStatus = new ConcurrentHashMap<Integer, Boolean>();

	BackgroundQueryHandler _queryHandle = null;

	PreferenceMgr preferenceMgr = null; 

	private static final int START_DELETE = 1;

	private static final int DELETE_SUCCESS = 2;

	private static final int DELETE_ONE = 3;

	/**
	 * Posted by the fetch thread once _cursor and the map are filled, so the list is built only
	 * from complete data.
	 */
	private static final int FETCH_DATA_SUCCESS = 4;

	private ProgressDialog _progress;

	/**
	 * Created with the activity, so it runs on that thread's looper; showListView and all
	 * progress-dialog calls run there.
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
			case FETCH_DATA_SUCCESS:
				showListView();
				break;
			default:
				break;
			}
		}
	};
	private int _count = 0;
	private int _progressValue = 0;
	
	/**
	 * Intent extra keys that SmsDeleteActivity reads to get the thread's display name and id.
	 */
	public final static String NAME = "NAME";
	
	public final static String THREADID = "THREAD_ID";

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.delete_thread);
		
		// Two setup calls are made here, initOnce followed by init; SmsDeleteActivity makes only
		// the init call.
		AdMgr.initOnce(this);
		AdMgr.init(this);
		
		LoggerFactory.setLogger(new AndroidLogger());

		// The query runs off the handler's thread; the list stays hidden behind the progress bar
		// until FETCH_DATA_SUCCESS.
		initialInBakcground();

		initShortcut();

		_queryHandle = new BackgroundQueryHandler(getContentResolver(), this);
		
		preferenceMgr = new PreferenceMgr(this);
		
		// This needs preferenceMgr, so it must come after that field is assigned above.
		popAboutDialog();

	}
	
	private void popAboutDialog(){
		// Compares the stored version with R.string.version; on a mismatch it stores the new value
		// first, so About opens once per version change.
		String lastVersion = preferenceMgr.getLastVersion();
		String currentVersion = getString(R.string.version);
		if(!lastVersion.equals(currentVersion)){
			preferenceMgr.setVersion(currentVersion);
			about();
		}
	}
	
	private void initialInBakcground(){
		Thread initialThread = new Thread() {
			@Override
			public void run() {
				// fetchData finishes before the message is posted, so showListView never sees a
				// half-filled cursor or map.
				fetchData();
				sendMessage(FETCH_DATA_SUCCESS);
			}
		};
		
		initialThread.start();
	}
	
	
	private void startDelete() {
		_progress = new ProgressDialog(this);
		_progress.setMessage(getString(R.string.delete_threads));
		_progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		_progress.setMax(_count);
		_progress.setCancelable(false);
		_progress.show();
	}

	private void deleteOne() {

		// With 2 checked threads, the second DELETE_ONE makes _progressValue equal 2 and posts
		// DELETE_SUCCESS.
		_progressValue++;
		_progress.setProgress(_progressValue);
		if (_count == _progressValue) {
			sendMessage(DELETE_SUCCESS);
		}
	}

	private void deleteSuccess() {

		_count = 0;
		_progressValue = 0;
		_progress.setMax(0);
		_progress.setProgress(0);
		
		// IllegalArgumentException from cancel, thrown when the dialog is no longer attached to a
		// window, is ignored.
		try{
			_progress.cancel();
		}catch (IllegalArgumentException e) {
			//ignore
		}
	}
	
	private Cursor _cursor;

	private void fetchData() {

		Uri threadUri = Uri.withAppendedPath(Uri.parse("content://mms-sms/"),
		"conversations");
		Uri.Builder builder = threadUri.buildUpon();
		builder.appendQueryParameter("simple", "true");
		_cursor = getContentResolver().query(builder.build(),
				null, null, null, "date DESC");
		if (null != _cursor) {
			// Column 0 is used as the thread id, and each one starts unchecked so select-all can
			// reach it.
			while (_cursor.moveToNext()) {
				int id = _cursor.getInt(0);
				_mapCheckBoxStatus.put(id, false);
			}
		}
	}
	
	private void showListView(){
		findViewById(R.id.progress_bar).setVisibility(View.GONE);
		// The activity manages the cursor's lifecycle from this point, on the handler's thread
		// rather than the fetch thread.
		startManagingCursor(_cursor);

		ThreadDeleteAdapter adapter = new ThreadDeleteAdapter(this,
				_cursor, _mapCheckBoxStatus);
		getListView().setOnItemClickListener(this);
		getListView().setVisibility(View.VISIBLE); 
		setListAdapter(adapter);
	}

	private Context getContext() {

		return this;
	}

	private void handleDelete() {

		if (isOneChecked()) {
			showConfirmDialog();
		} else {
			Toast.makeText(getContext(), R.string.not_select,
					Toast.LENGTH_SHORT).show();
		}

	}

	private boolean isOneChecked() {

		// True when at least one thread is checked; handleDelete shows the confirmation only then.
		return _mapCheckBoxStatus.containsValue(true);
	}

	private void sendMessage(int messageCode) {

		if (null != _handler) {
			_handler.sendEmptyMessage(messageCode);
		}
	}

	private void deleteThreads() {

		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				Set<Entry<Integer, Boolean>> setEntry = _mapCheckBoxStatus
						.entrySet();
				List<Integer> listIds = new LinkedList<Integer>();

				for (final Entry<Integer, Boolean> data : setEntry) {
					if (data.getValue()) {
						listIds.add(data.getKey());

					}
				}
				// Set before START_DELETE so startDelete can use it as the dialog's maximum.
				_count = listIds.size();

				sendMessage(START_DELETE);

				for (final Integer deleteId : listIds) {
					// markAsRead
					SqdUtil.markAsRead(deleteId, _queryHandle);

					SqdUtil.deleteOneThread(deleteId, _queryHandle);
					// Dropping the id keeps deleted threads out of later checks and select-all.
					_mapCheckBoxStatus.remove(deleteId);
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
		builder.setMessage(R.string.delete_thread_message);
		builder.setPositiveButton(R.string.ok, new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				deleteThreads();
			}

		});
		builder.setNegativeButton(R.string.cancel, null);
		builder.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		ThreadDeleteAdapter adapter = (ThreadDeleteAdapter) getListView()
				.getAdapter();
		Cursor cursor = (Cursor) adapter.getItem(position);

		// The id comes from column 0, as in fetchData, and the name is taken from the row's
		// field_name text. Together they are passed on with the THREADID and NAME keys.
		int theradId = cursor.getInt(0);
		TextView nameView = (TextView) view.findViewById(R.id.field_name);
		Intent i = new Intent(this, SmsDeleteActivity.class);
		i.putExtra(THREADID, theradId);
		i.putExtra(NAME, nameView.getText());
        startActivity(i);
		
	}

	private void about(){
		Intent i = new Intent(this, About.class);
		startActivity(i);
	}
	
	private boolean _isSelectAll = false;

	private void selectAll() {

		selectOrUnSelectAll(true);
	}

	private void unSelectAll() {

		selectOrUnSelectAll(false);
	}

	private void selectOrUnSelectAll(boolean isSelectAll) {

		// Only ids already in the map change; writing during iteration is allowed on a
		// ConcurrentHashMap.
		Set<Integer> setKeys = _mapCheckBoxStatus.keySet();
		for (final Integer key : setKeys) {
			_mapCheckBoxStatus.put(key, isSelectAll);
		}
		// Redraws the visible rows so their checkboxes match the map.
		getListView().invalidateViews();
	}
	
	private GridView _menuPanelGrid;

	private void initShortcut() {

		_menuPanelGrid = (GridView) findViewById(R.id.menu_grid);
		_menuPanelGrid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {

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

		// After selecting all, item 1 shows the unchecked icon and the "unselect all" label, and
		// the reverse applies after unselecting.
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

		// Flipped after the menu is rebuilt, so the flag records the state that the next tap will
		// undo.
		_isSelectAll = !_isSelectAll;

	}

	private MenuPanelAdapter _menuPanelAdapter;

	private void resetMenuPanelAdapter() {

		// A new adapter makes the grid read the changed arrays at index 1 again.
		_menuPanelAdapter = new MenuPanelAdapter(this);
		_menuPanelGrid.setAdapter(_menuPanelAdapter);
	}

	/**
	 * Indexed by grid position; 0 is delete, 1 is the select toggle, 2 is about, and the array
	 * length gives getMenuItemsCount.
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
		// Each Messenger call moves the deletion progress forward by one.
		sendMessage(DELETE_ONE);
	}

}
