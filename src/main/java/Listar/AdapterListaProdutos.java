/*
 * Builds one product row per list position for a product list tied to an order, showing
 * description, code, discounted price, supplier, quantities and a thumbnail. Each getView call
 * inflates a new row and reads the product at that position into the shared produto field. It then
 * asks PedidoBLL whether the item with that packaging code is already in the order given by ped,
 * and greys the row and shows a marker when it is. updateItens builds a separate row that only
 * toggles that marker and background.
 */
package Listar;

import BLL.ImagemBLL;
import BLL.PedidoBLL;

import Model.Produto;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.telvenor.gigamobile.R;

import java.util.List;

public class AdapterListaProdutos extends BaseAdapter {
	private String repres;
	private Produto produto;
	private Context context;
	private List<Produto> produtos;
	/**
	 * desc is a percentage discount and descCond a multiplier applied to the list price; both are
	 * unboxed in getView, so neither may be null.
	 */
	private Double desc, descCond;
	private PedidoBLL pedBLL;
	private String ped;
    
    public AdapterListaProdutos(Context context, List<Produto> produtos, Double desc, Double descCond, String ped) {
		this.context = context;
		this.produtos = produtos;
		this.desc = desc;
		this.descCond = descCond;
		// One PedidoBLL is built here and shared by every row's lookup.
		pedBLL = new PedidoBLL(context);
		this.ped = ped;
	}
	
	@Override
	public int getCount() {
		return produtos.size();
	}

	@Override
	public Object getItem(int pos) {
		return produtos.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		produto = produtos.get(pos);
		LayoutInflater inflater = (LayoutInflater)
				context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View layoutItens = inflater.inflate(R.layout.grupo_produtos, null);

		TextView descricao = (TextView) layoutItens.findViewById(R.id.txtDesc);
		TextView codigo = (TextView) layoutItens.findViewById(R.id.txtCodigo);
		TextView preco = (TextView) layoutItens.findViewById(R.id.txtPreco);
		TextView fornecedor = (TextView) layoutItens.findViewById(R.id.txtFornecedor);
		TextView quantv = (TextView) layoutItens.findViewById(R.id.txtQuantV);
		TextView quantf = (TextView) layoutItens.findViewById(R.id.txtQuantF);
		
		// Price example: valor 10.00, descCond 1.10 and desc 5 give 11.00 - 0.55 = 10.45, printed
		// with two decimals.
		descricao.setText(produto.getDescricao());
		// price with the condition factor applied, minus the percentage discount
		preco.setText("Preço: " + String.format("%.2f",
				((produto.getValor() * descCond) - (produto.getValor() * descCond) * (this.desc / 100))));
		fornecedor.setText("Fornecedor: " + produto.getFornecedor());
		
		// Stock-controlled products show both quantities. Others are treated as a box: the code
		// gets a CX suffix, the sale quantity shows qtdeFechada and the closed box count is fixed
		// at 1.
		if (produto.controleEstoque) {
			codigo.setText("Codigo: " + produto.getCodigo());
			quantv.setText("Qtd Venda: " + produto.getQtdeVenda());
			quantf.setText("Qtd Fechada: " + produto.getQtdeFechada());
		} else {
			codigo.setText("Codigo: " + produto.getCodigo() + " - CX ");
			quantv.setText("Qtd Venda: " + produto.getQtdeFechada());
			quantf.setText("Caixa Fechada: 1");
		}
		ImageView imgProd = (ImageView) layoutItens.findViewById(R.id.imgProd);
		ImageView imgCad = (ImageView)layoutItens.findViewById(R.id.imgCad);

		// A new ImagemBLL is created for each row; when no small image exists for the product
		// code, a placeholder drawable is shown instead.
		ImagemBLL imgBLL = new ImagemBLL(context);
		Bitmap imagem = imgBLL.getImagemSmall(produto.codigo);

		if (imagem == null)
			imgProd.setImageResource(R.drawable.btn_cancelar);
		else
			imgProd.setImageBitmap(imagem);
		
		RelativeLayout rll = (RelativeLayout) layoutItens.findViewById(R.id.rllProd);
		
		
		// Code and packaging are turned into strings for the lookup; with no else branch, a row
		// whose item is not in the order keeps the layout's own marker visibility and background.
		if (pedBLL.verificaItemExiste(ped, produto.getCodigo()+"", produto.codEmbalagem+"")) {
			imgCad.setVisibility(View.VISIBLE);
			rll.setBackgroundColor(Color.parseColor("#dddddd"));
		}		
		
		return layoutItens;
	}

	/**
	 * Returns a new row, not the one on screen, in which only the marker and background follow
	 * selecao; its text views keep the layout defaults.
	 */
	public View updateItens(int pos, boolean selecao) {
		produto = produtos.get(pos);
		LayoutInflater inflater = (LayoutInflater)
				context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View layoutItens = inflater.inflate(R.layout.grupo_produtos, null);
		
		ImageView imgCad = (ImageView)layoutItens.findViewById(R.id.imgCad);
		RelativeLayout rll = (RelativeLayout) layoutItens.findViewById(R.id.rllProd);
		if (selecao) {
			imgCad.setVisibility(View.VISIBLE);
			rll.setBackgroundColor(Color.parseColor("#dddddd"));
		} else {
			imgCad.setVisibility(View.INVISIBLE);
			rll.setBackgroundColor(Color.parseColor("#ffffff"));
		}
		
		return layoutItens;
	}
	
}
