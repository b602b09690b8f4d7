/*
 * Copies every cursor row into gHistoricoItens objects in the constructor. Each item is shown in a
 * list_hist_item_pedido_ntransf row with its code, description plus packaging code, quantity, and
 * sale and table prices in reais. Unlike AdapterHistoricoItens, no OK or cut quantities are read.
 * Rows are recycled through a ViewHolder kept in the view's tag.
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

public class AdapterItemPedidoNTraf extends BaseAdapter {

	private Context context;
	private List<gHistoricoItens> lst;
	
	public AdapterItemPedidoNTraf(Context ctx, Cursor c) {
		
		this.context = ctx;
		lst = new ArrayList<Model.gHistorico.gHistoricoItens>();
		
		// Reading starts at the first row and stops after the last, so an empty cursor gives an
		// empty list; the cursor itself is not stored.
		c.moveToFirst();
		
		while(!c.isAfterLast())
		{
			gHistoricoItens item = new gHistorico().new gHistoricoItens();
			
    		int colItem = c.getColumnIndex("Item");
    		int colDescricao = c.getColumnIndex("Descricao");
    		int colQtde = c.getColumnIndex("Qtde");
    		int colValUni = c.getColumnIndex("ValorUnitar");
    		int colValTab = c.getColumnIndex("ValorTab");
    		int colCodEmb = c.getColumnIndex("CodEmbalagem");   		
    		
    		// Item must be an integer string, or parseInt throws during construction.
    		item.setId(Integer.parseInt(c.getString(colItem)));
    		item.setNome(c.getString(colDescricao));
    		item.setQuantidade(c.getString(colQtde));
    		item.setValVenda(c.getString(colValUni) );
    		item.setValTab(c.getString(colValTab));
    		item.setCodEmbalagem(c.getString(colCodEmb));
    		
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
		if(convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater)
					context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.list_hist_item_pedido_ntransf, null);
			ViewHolder holder = new ViewHolder();
			holder.txtCod = (TextView) convertView.findViewById(R.id.txtID);
			holder.txtNome = (TextView) convertView.findViewById(R.id.txtNome);
			holder.txtQtd = (TextView) convertView.findViewById(R.id.txtQtd);
			holder.txtValVenda = (TextView) convertView.findViewById(R.id.txtValVenda);
			holder.txtValTab = (TextView) convertView.findViewById(R.id.txtValTabela);
			
			convertView.setTag(holder);	
			
		}
		
		ViewHolder h = (ViewHolder) convertView.getTag();
		
		h.txtCod.setText("" + lst.get(position).getId() );
		// The description and packaging code share one field, for example "Arroz 5kg - EMB:3".
		h.txtNome.setText(lst.get(position).getNome() + " - EMB:" +lst.get(position).getCodEmbalagem());
		h.txtQtd.setText(""  + lst.get(position).getQuantidade());
		
		// Prices are parsed from their stored strings here, so null or non-numeric text throws
		// while the row is drawn. For example, "7" shows as "R$ 7.00" with the default locale's
		// separator.
		double valVenda = Double.parseDouble(lst.get(position).getValVenda()); 
		h.txtValVenda.setText("R$ "  + String.format("%.2f", valVenda));
		
		double valTab = Double.parseDouble(lst.get(position).getValTab()); 
		h.txtValTab.setText("R$ "  + String.format("%.2f", valTab));
		
		return convertView;
	
	}

}
