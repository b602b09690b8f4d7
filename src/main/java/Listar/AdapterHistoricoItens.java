/*
 * Copies every row of a cursor of order items into a list of gHistoricoItens in the constructor.
 * Each item is then shown in a list_hist_item_pedido row with code, description, quantity,
 * quantity OK, quantity cut, and sale and table prices in reais. The cursor is only read during
 * construction and is not kept, so later changes to it are not reflected. Rows are recycled
 * through a ViewHolder stored in the view's tag.
 */
package Listar;

import Model.gHistorico;
import Model.gHistorico.gHistoricoItens;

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

public class AdapterHistoricoItens extends BaseAdapter {

	private Context context;
	private List<gHistoricoItens> lst;
	
	public AdapterHistoricoItens(Context ctx, Cursor c) {
		
		this.context = ctx;
		lst = new ArrayList<Model.gHistorico.gHistoricoItens>();
		
		// Walking from the first row until isAfterLast reads each row once; an empty cursor leaves
		// the list empty.
		c.moveToFirst();
		
		while(!c.isAfterLast())
		{
			gHistoricoItens item = new gHistorico().new gHistoricoItens();
			
    		int colItem = c.getColumnIndex("Item");
    		int colDescricao = c.getColumnIndex("Descricao");
    		int colQtde = c.getColumnIndex("Qtde");
    		int colValUni = c.getColumnIndex("ValorUnitar");
    		int colValTab = c.getColumnIndex("ValorTab");
    		int colQtdeOk = c.getColumnIndex("QtdeOk");
    		int colQtdeCor = c.getColumnIndex("QtdeCorte");
    		
    		// Item must hold an integer string, or parseInt throws and construction fails; the
    		// other fields are kept as strings.
    		item.setId(Integer.parseInt(c.getString(colItem)));
    		item.setNome(c.getString(colDescricao));
    		item.setQuantidade(c.getString(colQtde));
    		item.setValVenda(c.getString(colValUni) );
    		item.setValTab(c.getString(colValTab));
    		item.setQuantOK(c.getString(colQtdeOk));
    		item.setQuantCorte(c.getString(colQtdeCor));
    		lst.add(item);
    		
			c.moveToNext();
		}
		
	}
	
	static class ViewHolder {
		TextView txtCod;
		TextView txtNome;
		TextView txtQtd;
		TextView txtValVenda;
		TextView txtValTab;
		TextView txtQtdOk;
		TextView txtQtdCor;
	
	}
	
	@Override
	public int getCount() {
		return lst.size();
	}

	@Override
	public Object getItem(int position) {
		return lst.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder is created only when a new row is inflated; recycled rows reuse the TextViews
		// cached in the tag.
		if(convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater)
					context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.list_hist_item_pedido, null);
			ViewHolder holder = new ViewHolder();
			holder.txtCod = (TextView) convertView.findViewById(R.id.txtID);
			holder.txtNome = (TextView) convertView.findViewById(R.id.txtNome);
			holder.txtQtd = (TextView) convertView.findViewById(R.id.txtQtd);
			holder.txtValVenda = (TextView) convertView.findViewById(R.id.txtValVenda);
			holder.txtValTab = (TextView) convertView.findViewById(R.id.txtValTabela);
			holder.txtQtdOk = (TextView) convertView.findViewById(R.id.txtQtdOk);
			holder.txtQtdCor = (TextView) convertView.findViewById(R.id.txtQtdCor);
			
			convertView.setTag(holder);	
			
		}
		
		ViewHolder h = (ViewHolder) convertView.getTag();
		
		h.txtCod.setText("" + lst.get(position).getId() );
		h.txtNome.setText("" + lst.get(position).getNome());
		h.txtQtd.setText(""  + lst.get(position).getQuantidade());
		h.txtQtdOk.setText(""  + lst.get(position).getQuantOK());
		h.txtQtdCor.setText(""  + lst.get(position).getQuantCorte());
		// Prices are stored as strings and parsed here, so a null or non-numeric value throws
		// while the row is drawn. For example, "12.5" becomes "R$ 12.50", using the default
		// locale's decimal separator.
		double valVenda = Double.parseDouble(lst.get(position).getValVenda()); 
		h.txtValVenda.setText("R$ "  + String.format("%.2f", valVenda));
		
		double valTab = Double.parseDouble(lst.get(position).getValTab()); 
		h.txtValTab.setText("R$ "  + String.format("%.2f", valTab));
		
		return convertView;
	
	}

}
