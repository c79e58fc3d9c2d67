/*
 * Shows an About screen titled with the app name and version, listing a fixed set of other apps
 * with logo, title and description. Tapping a row opens a market search for that app's package,
 * and the OK button closes the screen. onCreate must build the product list before the list view,
 * since the adapter and the row click handler both read _products.
 */
package com.galmera.sqd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class About extends Activity {
	/**
	 * Holder for one listed app; the logo is a drawable resource id and the package name feeds the
	 * market search URI.
	 */
	class Product {
		public Product(int logoResId, String name, String description, String packageName) {
			this._logoResId = logoResId;
			this._name = name;
			this._description = description;
			this._packageName = packageName;
		}
		public int getLogoResId() {
			return _logoResId;
		}
		public String getName() {
			return _name;
		}
		public String getDescription() {
			return _description;
		}
		public String getPackageName() {
			return _packageName;
		}
		private int _logoResId;
		private String _name;
		private String _description;
		private String _packageName;
	}
	
	/**
	 * Backs the list directly with the caller's list, so row count and order follow that list.
	 */
	class ProductAdapter extends BaseAdapter {
		Context _ctx; 
		private ArrayList<Product>  _products=new ArrayList<Product>();
		
		public ProductAdapter(Context ctx,ArrayList<Product> products ) {
			this._products = products;
			_ctx = ctx;
		}

		@Override
		public int getCount() {
			return _products.size();
		}

		/**
		 * Returns the position itself rather than the Product; the click handler below reads
		 * _products by position instead.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * A fresh row is inflated on every call without reusing convertView; its logo, title and
		 * description come from the product at the same index.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Get an object corresponding to this entry in the names list
			Product product= _products.get(position);
			
			// Inflate the view from a predefined XML layout
			RelativeLayout view = (RelativeLayout)((LayoutInflater)
					_ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.about_product_row, null); 
			ImageView logo = (ImageView)view.findViewById(R.id.product_logo);
			logo.setImageResource(product.getLogoResId());
			TextView title = (TextView)view.findViewById(R.id.product_title);
			title.setText(product.getName());
			TextView description = (TextView)view.findViewById(R.id.product_description);
			description.setText(product.getDescription());
			
			return view;
		}
	}

    @Override
    public void  onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 	
        
        //----------here change the  activity title------------//
    	String title = getString(R.string.app_name) + " " + getString(R.string.version);
        // The title combines the app name resource, a space, then the version resource.
        super.setTitle(title);
        
        super.setContentView(R.layout.about);
        
        // initProducts must run first: initListView hands _products to the adapter and would
        // otherwise pass null.
        initProducts();
        initListView();
        
        initButton();

    }
    
    /**
     * OK only finishes the activity, returning to whatever launched it.
     */
    private void initButton() {
    	Button ok = (Button)findViewById(R.id.ok);
    	ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				About.this.finish();
			}
		});
	}

	private void initListView() {
		ProductAdapter adapter = new ProductAdapter(this,_products);
		
		ListView productList = (ListView) findViewById(R.id.product_list_view);
		productList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adp, View view, int position,
					long id) {
				// The position matches the index in _products because the adapter shows that list
				// in order.
				String packageName = _products.get(position).getPackageName();
				
				// Builds a market: URI that searches by package name; if no installed activity
				// handles it, startActivity throws ActivityNotFoundException.
				Uri uri = Uri.parse("market://search?q=pname:" + packageName);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				
				About.this.startActivity(it);
			}
		});
		productList.setAdapter(adapter);
	}
	
    private ArrayList<Product> _products;
    
	/**
	 * Builds the list fresh on each call from resources; each product needs a drawable logo plus
	 * title, detail and package strings.
	 */
	private void initProducts() {

		_products = new ArrayList<Product>();

		
		//--------------------add a new product here---------------------//
		Product stl = new Product(R.drawable.logo_stl,
				getString(R.string.list_title),
				getString(R.string.list_detail),
			getString(R.string.list_package));
		
		Product spc = new Product(R.drawable.logo_spc,
				getString(R.string.spc_title),
				getString(R.string.spc_detail),
				getString(R.string.spc_package));
		
		Product scf = new Product(R.drawable.logo_scf,
				getString(R.string.scf_title),
				getString(R.string.scf_detail),
				getString(R.string.scf_package));
		
		Product aqd = new Product(R.drawable.logo_aqd,
				getString(R.string.aqd_title),
				getString(R.string.aqd_detail),
				getString(R.string.aqd_package));
		
		Product ssf = new Product(R.drawable.logo_ssf,
				getString(R.string.ssf_title),
				getString(R.string.ssf_detail),
				getString(R.string.ssf_package));
		
		Product security = new Product(R.drawable.logo_security,
				getString(R.string.security_title),
				getString(R.string.security_detail),
				getString(R.string.security_package));
		
		Product sclf = new Product(R.drawable.logo_sclf,
				getString(R.string.sclf_title),
				getString(R.string.sclf_detail),
				getString(R.string.sclf_package));
		
		Product nba = new Product(R.drawable.logo_nba,
				getString(R.string.nba_title),
				getString(R.string.nba_detail),
				getString(R.string.nba_package));
		
		
		// The add order below alone sets the on-screen order, independent of the order the
		// products are created above.
		_products.add(spc);
		_products.add(security);
		_products.add(nba);
		_products.add(ssf);
		_products.add(scf);
		_products.add(sclf);
		_products.add(stl);
		_products.add(aqd);
	}
}
