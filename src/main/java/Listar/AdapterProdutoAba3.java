/*
 * Shows the items of a history record read from a cursor: item code, description with packaging
 * code, supplier, quantity, unit price and line total. The constructor copies every cursor row
 * into a list of gHistoricoItens, keeping quantity and unit price as strings. getView parses those
 * strings each time it draws a row and reuses recycled rows through a ViewHolder.
 */
package Listar;

import Model.gHistorico;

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

public class AdapterProdutoAba3 extends BaseAdapter {
	private Context context;
	private List<gHistorico.gHistoricoItens> lst;

	
	public AdapterProdutoAba3(Context context, Cursor c) {
		this.context = context;
		lst = new ArrayList<gHistorico.gHistoricoItens>();

		c.moveToFirst();

		while (!c.isAfterLast()) {

			// gHistoricoItens is an inner class, so each row needs an outer gHistorico instance to
			// be created from.
			gHistorico tmpHistorico = new gHistorico();
			gHistorico.gHistoricoItens objProduto = tmpHistorico.new gHistoricoItens();

			// Columns are found by name on every row; Item must hold integer text or parsing
			// throws.
			int pColCodigo = c.getColumnIndex("Item");
			int pColNome = c.getColumnIndex("Descricao");
			int pColFornecedor = c.getColumnIndex("Nome");
			int pColQuantidade = c.getColumnIndex("Qtde");
			int pColValVenda = c.getColumnIndex("ValorUnitar");
			int pColCodEmbalagem = c.getColumnIndex("CodEmbalagem");

			

			objProduto.setId(Integer.parseInt(c.getString(pColCodigo)));
			objProduto.setNome(c.getString(pColNome));
			objProduto.setFornecedor(c.getString(pColFornecedor));
			objProduto.setQuantidade(c.getString(pColQuantidade));
			objProduto.setValVenda(c.getString(pColValVenda));
			objProduto.setCodEmbalagem(c.getString(pColCodEmbalagem));
			// Atualiza array
			lst.add(objProduto);

			c.moveToNext();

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
		TextView txtCod;
		TextView txtNome;
		TextView txtFornecedor;
		TextView txtValVenda;
		TextView txtQtd;
		TextView txtValVndT;
		TextView txtEmbalagem;
	}

	@SuppressLint("InflateParams")
	public View getView(int pos, View convertView, ViewGroup parent) {

		// Views are looked up only for a newly inflated row; recycled rows reuse the holder stored
		// in their tag.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.list_produto_aba3, null);
			ViewHolder holder = new ViewHolder();
			holder.txtCod = (TextView) convertView.findViewById(R.id.txtID);
			holder.txtNome = (TextView) convertView.findViewById(R.id.txtNome);
			holder.txtFornecedor = (TextView) convertView.findViewById(R.id.txtFornecedor);
			holder.txtQtd = (TextView) convertView.findViewById(R.id.txtQtd);
			holder.txtValVenda = (TextView) convertView.findViewById(R.id.txtValVenda);
			holder.txtValVndT = (TextView) convertView.findViewById(R.id.txtValVendTotal);
			
			convertView.setTag(holder);
		}

		final ViewHolder holder = (ViewHolder) convertView.getTag();
		
		holder.txtCod.setText(lst.get(pos).getId() + "");		
		holder.txtNome.setText(lst.get(pos).getNome() + " EMB:" + lst.get(pos).getCodEmbalagem());
		holder.txtFornecedor.setText(lst.get(pos).getFornecedor()+"");
		holder.txtQtd.setText(lst.get(pos).getQuantidade() + "");
		// ValorUnitar must parse as a decimal and Qtde, in the next line, as an integer. For
		// example, 2.5 and 4 give a unit price of R$ 2.50 and a line total of R$ 10.00.
		holder.txtValVenda.setText("R$ " +  String.format("%.2f", Double.parseDouble(lst.get(pos).getValVenda())));
		// line total = unit price * quantity
		holder.txtValVndT.setText("R$ " +  String.format("%.2f", (Double.parseDouble(lst.get(pos).getValVenda())* Integer.parseInt(lst.get(pos).getQuantidade()))));

		return convertView;
	}
	
	
	
}
