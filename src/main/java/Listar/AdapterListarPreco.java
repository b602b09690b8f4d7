/*
 * Lists product prices loaded from a database cursor, one row per product with code, description,
 * price, billing letter and supplier. The constructor copies the cursor rows into a list of gPreco
 * through fillArray, and the adapter then works only from that list. getView recycles rows through
 * a ViewHolder kept in the view tag.
 */
package Listar;

import Model.gPreco;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.telvenor.gigamobile.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("UseSparseArrays")
public class AdapterListarPreco extends BaseAdapter {
	private final Context context;
	private final List<gPreco> lst;

	public AdapterListarPreco(Context context, Cursor c) {
		this.context = context;
		lst = new ArrayList<gPreco>();
		
		fillArray(c);
	}

	/**
	 * Walks the cursor from first to last row. Any exception stops the walk and is caught here, so
	 * rows read before it stay in the list and the rest are left out.
	 */
	private void fillArray(Cursor c) {
		try {
			c.moveToFirst();
			
			
			while (!c.isAfterLast()) {

				gPreco objPreco = new gPreco();

				int pColCodigo = c.getColumnIndex("Codigo");
				int pColProduto = c.getColumnIndex("Descricao");
				int pColPreco = c.getColumnIndex("Valor");
				int pColTipoFat = c.getColumnIndex("Letra");
				int pColFornecedor = c.getColumnIndex("Nome");
				int pColEstoque = c.getColumnIndex("ControleEstoque");

				objPreco.setCodigo(Integer.parseInt(c.getString(pColCodigo)));
				objPreco.setProduto(c.getString(pColProduto));
				objPreco.setPreco(Double.parseDouble(c.getString(pColPreco)));
				objPreco.setTipoFat(c.getString(pColTipoFat));
				objPreco.setFornecedor(c.getString(pColFornecedor));
				// Only the text 1, compared ignoring case, marks a product as stock-controlled;
				// any other value means false.
				if (c.getString(pColEstoque).equalsIgnoreCase("1"))
					objPreco.setControleEstoque(true);
				else
					objPreco.setControleEstoque(false);
				
				lst.add(objPreco);
				

				c.moveToNext();
			}

		} catch (Exception e) {
			e.toString();
		}

	}

	
	public int getCount() {
		return lst.size();
	}

	public Object getItem(int pos) {
	
		return lst.get(pos);
	}

	public long getItemId(int pos) {
		return pos;
	}

	static class ViewHolder {
		TextView txtCodigo;
		TextView txtProduto;
		TextView txtPreco;
		TextView txtTipoFat;
		TextView txtFornecedor;
	}

	@SuppressLint("InflateParams")
	public View getView(int pos, View convertView, ViewGroup parent) {

		// A row is inflated and its views looked up only when no recycled view is given; recycled
		// views bring their holder in the tag.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.list_preco, null);
			ViewHolder holder = new ViewHolder();
			holder.txtCodigo = (TextView) convertView
					.findViewById(R.id.txtCodigo);
			holder.txtProduto = (TextView) convertView
					.findViewById(R.id.txtProduto);
			holder.txtPreco = (TextView) convertView
					.findViewById(R.id.txtPreco);
			holder.txtTipoFat = (TextView) convertView
					.findViewById(R.id.txtTipoFat);
			holder.txtFornecedor = (TextView) convertView
					.findViewById(R.id.txtFornecedor);

			convertView.setTag(holder);
		}

		final ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.txtCodigo.setText(lst.get(pos).getCodigo() + "");
		
		// Products without stock control are shown as sold by the box, so their description gets a
		// CX suffix.
		if (lst.get(pos).isControleEstoque()) 
			holder.txtProduto.setText(lst.get(pos).getProduto() + "");
		 else 
				holder.txtProduto.setText((lst.get(pos).getProduto() + " - CX"));
		
		
		// Price is shown with two decimals, for example 7.5 as R$ 7.50.
		holder.txtPreco.setText("R$ " + String.format("%.2f",lst.get(pos).getPreco()));
		holder.txtTipoFat.setText(lst.get(pos).getTipoFat() + "");
		holder.txtFornecedor.setText(lst.get(pos).getFornecedor());

		
    
		return convertView;
	}
	
	
	

}
