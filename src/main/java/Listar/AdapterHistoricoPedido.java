/*
 * Lists order history: the constructor copies every cursor row into gHistoricoPedidos objects, and
 * getView fills a recycled listv_historico_pedido row for each one. Codes for payment condition,
 * document type and order type are turned into display text through PedidoBLL. The total shown is
 * fetched through gPedidoNTrasfBLL by order number instead of coming from the TotalPed column. The
 * tipo flag, fixed at construction, hides the status, invoice and commission fields when true.
 */
package Listar;

import BLL.PedidoBLL;
import BLL.gPedidoNTrasfBLL;

import Model.gHistorico;
import Model.gHistorico.gHistoricoPedidos;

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

public class AdapterHistoricoPedido extends BaseAdapter {

	private final Context context;
	private PedidoBLL pedBll = null;
	/**
	 * When true, situação, nota fiscal and comissão are hidden in every row.
	 */
	private boolean tipo;
	private final List<gHistoricoPedidos> listP;
	
	public AdapterHistoricoPedido(Context ctx, Cursor c, boolean tipo) {
		
		this.context = ctx;
		this.tipo = tipo;
		pedBll = new PedidoBLL(context);
		listP = new ArrayList<Model.gHistorico.gHistoricoPedidos>();
		
		fillArray(c);
		
	}
	
	static class ViewHolder {
		TextView txtDataHora;
		TextView txtCliente;
		TextView txtPedido;
		TextView txtCondPag;
		TextView txtTipoDoc;
		TextView txtTipoPed;
		TextView txtTipoFat;
		TextView txtTotaPed;
		TextView txtSituacao;
		TextView txtNFiscal;
		TextView txtComissao;
	}

	private void fillArray(Cursor c) {
		c.moveToFirst();
		
		while(!c.isAfterLast())
		{
			gHistoricoPedidos pedido = new gHistorico().new gHistoricoPedidos();
			
    		int colCliente = c.getColumnIndex("Cliente");
    		int colData = c.getColumnIndex("Data");
    		int colPedido = c.getColumnIndex("Pedido");
    		int colCondPagto = c.getColumnIndex("CondPagto");
    		int colDocto = c.getColumnIndex("Docto");
    		int colTipoPed = c.getColumnIndex("TipoPed");
    		int colTipoFat = c.getColumnIndex("TipoFat");    		
    		int colTotPed = c.getColumnIndex("TotalPed");
    		int colNome = c.getColumnIndex("Nome");
    		
    		pedido.setCliente(c.getString(colCliente));
    		pedido.setDataHora(c.getString(colData));
    		pedido.setPedido(c.getString(colPedido));
    		pedido.setCondPagto(c.getString(colCondPagto));
    		pedido.setTipoDocto(c.getString(colDocto));
    		pedido.setTipoPed(c.getString(colTipoPed));
    		pedido.setTipoFat(c.getString(colTipoFat));
    		pedido.setTotalPed(c.getString(colTotPed));
    		pedido.setNome(c.getString(colNome));
    		
    	   	// Status, invoice and commission are read inside a try whose catch does nothing. A
    	   	// failure here stops the rest of these three fields from being set, but the order is
    	   	// still added to the list.
    	   	try {
    	   		int colSituacao = c.getColumnIndex("Situacao");    	
        		int colNotaFiscal = c.getColumnIndex("NotaFiscal");
        		int colComicao = c.getColumnIndex("Comissao"); 
        		
				pedido.setSituacao(c.getString(colSituacao));
				if(c.getString(colNotaFiscal) != null) {
	        		// Both a null value and the literal "anyType{}" are stored as an empty invoice
	        		// number.
	        		if(c.getString(colNotaFiscal).equals("anyType{}"))       			
	        			pedido.setNotaFiscal("");
	        		else
	        			pedido.setNotaFiscal(c.getString(colNotaFiscal));
				} else 
					pedido.setNotaFiscal("");
        		pedido.setComissao(c.getString(colComicao));
        		
			} catch (Exception e) {
			}
    		
    		
    		listP.add(pedido);
    		
			c.moveToNext();
		}
		
	}

	@Override
	public int getCount() {
		return listP.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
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
			convertView = inflater.inflate(R.layout.listv_historico_pedido, null);
			ViewHolder holder = new ViewHolder();
			holder.txtCliente = (TextView) convertView.findViewById(R.id.txtCliente);
			holder.txtDataHora = (TextView) convertView.findViewById(R.id.txtDataHora);
			holder.txtPedido = (TextView) convertView.findViewById(R.id.txtPedido);
			holder.txtCondPag = (TextView) convertView.findViewById(R.id.txtContPagto);
			holder.txtTipoDoc = (TextView) convertView.findViewById(R.id.txtTipoDocto);
			holder.txtTipoPed = (TextView) convertView.findViewById(R.id.txtTipoPedido);
			holder.txtTipoFat = (TextView) convertView.findViewById(R.id.txtTipoFat);
			holder.txtTotaPed = (TextView) convertView.findViewById(R.id.txtTotalPed);
			holder.txtSituacao = (TextView) convertView.findViewById(R.id.txtSituacao);
			holder.txtNFiscal = (TextView) convertView.findViewById(R.id.txtNotaFiscal);
			holder.txtComissao = (TextView) convertView.findViewById(R.id.txtComicao);
			
			convertView.setTag(holder);
			
		}
		
		ViewHolder h = (ViewHolder) convertView.getTag();
		//date
		if(listP.get(position).getDataHora() != null)
			h.txtDataHora.setText(formatData(listP.get(position).getDataHora()));
		else
			h.txtDataHora.setText("");
		//cliente
		h.txtCliente.setText(listP.get(position).getCliente() + "-" + listP.get(position).getNome());
		//pedido
		h.txtPedido.setText("" + listP.get(position).getPedido());
		//condpagto
		h.txtCondPag.setText(pedBll.getCondPagto("", listP.get(position).getCondPagto()));
		//tipodocto
		h.txtTipoDoc.setText(pedBll.getDocto("", "" + listP.get(position).getTipoDocto()));
		//tipopedido
		try {
			// A failing order-type lookup leaves the field empty instead of breaking the row.
			h.txtTipoPed.setText(pedBll.getTipoPed("", "" + listP.get(position).getTipoPed()));
		} catch (Exception e) {
			h.txtTipoPed.setText("");
		}
		//TipoFAt
		h.txtTipoFat.setText(listP.get(position).getTipoFat());
		//total
		gPedidoNTrasfBLL pntBll = new gPedidoNTrasfBLL(context);
		// A new BLL is created for each drawn row and queried by order number; the total is shown
		// with two decimals.
		h.txtTotaPed.setText(" R$ " +  String.format("%.2f", pntBll.getTotalUni(listP.get(position).getPedido())));
		//situacao
		h.txtSituacao.setText(listP.get(position).getSituacao());
		//nfiscal
		h.txtNFiscal.setText(listP.get(position).getNotaFiscal());
		//comissao
		if(listP.get(position).getComissao() != null) {
			try {
				double d = Double.parseDouble(listP.get(position).getComissao());
				String coma = String.format("%.2f", d);
				h.txtComissao.setText(" R$" + coma.replaceAll("[.]", ","));
			} catch (Exception e) {
				h.txtComissao.setText(" R$" + listP.get(position).getComissao());
			}
		} else {
			h.txtComissao.setText("Não faturado");
		}
			
		// Visibility is set in both branches so that a recycled row always ends up matching this
		// adapter's tipo.
		if(this.tipo) {
			
			h.txtSituacao.setVisibility(View.GONE);
			h.txtNFiscal.setVisibility(View.GONE);
			h.txtComissao.setVisibility(View.GONE);		
			
		} else {
			
			h.txtSituacao.setVisibility(View.VISIBLE);
			h.txtNFiscal.setVisibility(View.VISIBLE);
			h.txtComissao.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	
	}
	
	/**
	 * Converts the date part of a "year-month-day time" string to "day/month/year". The text
	 * before the first space is split on hyphens and the three pieces are reversed. A date part
	 * with fewer than two hyphens throws ArrayIndexOutOfBoundsException; a missing time part is
	 * fine.
	 */
	public static String formatData(String dataHora) {
		String dt[] = dataHora.split(" ");
		
		String aux[] = dt[0].split("-");
		return aux[2] + "/" + aux[1] + "/" + aux[0];
	}

}
