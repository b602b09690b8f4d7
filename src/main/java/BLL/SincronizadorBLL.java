/*
 * Keeps an Android device's local SQLite tables in step with a SOAP web service at the connector
 * address plus /Default.asmx, and pushes locally entered orders and customer registrations back to
 * it. Every remote call follows the same sequence on shared instance fields: assign Request, call
 * setEnvelope to wrap it and build a transport, call transport.call with SOAP_ACTION, then read
 * the reply from soapEnvelope. Download methods walk the Result, diffgram and NewDataSet levels of
 * a .NET DataSet reply, clear the matching local table through a BLL helper and insert one model
 * object per row. They then report success only when the local row count equals a server count
 * from retornoLinhas. Upload methods treat the reply "1" as acceptance, resend refused orders up
 * to three times and mark accepted ones as sent. Because the request, envelope and transport live
 * in fields that each call overwrites, calls on one instance must not overlap.
 */
package BLL;

import Model.Atividade;
import Model.Cidade;
import Model.CliCond;
import Model.CliDocto;
import Model.CliEmp;
import Model.CliPreco;
import Model.Cliente;
import Model.CondPagto;
import Model.CondParc;
import Model.ConexaoInfo;
import Model.Contatos;
import Model.Docto;
import Model.DoctoCondPagto;
import Model.Entidade;
import Model.EntidadeTipoFat;
import Model.Familia;
import Model.Fornecedor;
import Model.GrupoCondicao;
import Model.GrupoDesconto;
import Model.ItPed;
import Model.ItemPromocao;
import Model.Parametro;
import Model.Pedido;
import Model.Preco;
import Model.ProdCondicao;
import Model.ProdPermite;
import Model.ProdTipoPed;
import Model.Produto;
import Model.Promocao;
import Model.TipoFat;
import Model.TipoFatDocto;
import Model.TipoPed;
import Model.Titulo;
import Model.Tributacao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.StrictMode;
import android.util.Log;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Each instance talks to one service address, fixed when it is constructed; reaching another
 * connector needs a new instance.
 */
public class SincronizadorBLL {
	/**
	 * Database helper used only by the history item methods, which open a writable database
	 * through it for direct row deletes.
	 */
	private Conexao objConexao;
	private Context context;
	/**
	 * Assigned and closed inside each history item pass, so it holds no open connection between
	 * calls.
	 */
	private SQLiteDatabase db;
	/**
	 * Used both as the namespace of every request object and as the prefix of every SOAP action,
	 * which is this value followed by the web method name.
	 */
	String NAMESPACE = "http://servicos.example/";
	/**
	 * URL is fixed by the constructor; SOAP_ACTION is overwritten at the start of each public
	 * method, so it always names the web method called last.
	 */
	String URL, SOAP_ACTION;
	/**
	 * The request being built; setEnvelope reads this field, so every method assigns it before
	 * calling setEnvelope.
	 */
	SoapObject Request = null;
	/**
	 * Recreated by every setEnvelope call; after transport.call it also holds the reply, read
	 * through getResponse for single values or bodyIn for DataSet replies.
	 */
	SoapSerializationEnvelope soapEnvelope;
	HttpTransportSE transport;
	SoapObject objMessages = null;


	/**
	 * URL is conector with /Default.asmx appended; no network call is made here, so a wrong
	 * address only shows up when the first method fails.
	 */
	public SincronizadorBLL(Context c, String conector) {
		objConexao = new Conexao(c, null);
		context = c;
		this.URL = conector + "/Default.asmx";

	}
	/**
	 * Wraps the current Request in a SOAP 1.1 envelope and creates a fresh HTTP transport with a
	 * 480000 ms timeout, which is eight minutes per call. dotNet = true makes ksoap2 encode
	 * parameters the way ASP.NET web services read them. If building either object fails, the
	 * error is only printed, and the caller's following transport.call fails inside its own try
	 * block.
	 */
	protected void setEnvelope() {
		try {
			soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(Request);
			transport = new HttpTransportSE(URL, 480000);
		} catch (Exception ex) {
			System.out.println("Soap Exception---->>>" + ex.toString());
		}
	}
		/**
		 * Sends every pending order, one SOAP call per order, and returns the codes that were not
		 * accepted as a comma list; an empty string means every order went through. Order codes
		 * and order header strings come from two separate PedidoBLL queries split on different
		 * separator characters, and vetPedido[i] is taken as the header of vetPed[i], so both
		 * queries must list the same orders in the same order. Example: codes A, B and C where B
		 * is refused and its three resends also fail returns "B".
		 */
		public String enviaPedidoMod() {
			// permitAll lets this thread do network and disk work for the rest of its life, so the
			// method can run on the UI thread without NetworkOnMainThreadException.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
			ParametroBLL objParametroBLL = new ParametroBLL(context);
			// The representative code read here is sent as ValorRepres with every order and also
			// filters the local registrations and items.
			String repres = objParametroBLL.getRepres();
			String itenPed = "";
			PedidoBLL objPedidoBLL = new PedidoBLL(context);
			PedidoBLL objCadastroBLL = new PedidoBLL(context);
			ClienteBLL objClienteBLL = new ClienteBLL(context);
			// All customer registrations of the representative; the same text goes out with every
			// order in the loop, so the server receives it once per order.
			String cadastro = objClienteBLL.getAllCad(repres);
			String totalPed = objPedidoBLL.getAllCodPed();
			String[] vetPed = totalPed.split("[\u263b]");
			String pedido = objPedidoBLL.getAllPed(repres);
			String[] vetPedido = pedido.split("[\u00b1]");
			SOAP_ACTION = NAMESPACE + "InserePedidoAndroidMod";
			String naoEnviados = "";
			try {
				PedidoBLL objOrdem = new PedidoBLL(context);
				for (int i = 0; i < vetPed.length; i++) {
					// Reset for each order so the items of one order never end up in the next
					// request.
					itenPed = "";
					if (!vetPed[i].equalsIgnoreCase("")) {
						// When this check fails the order is reported and the loop stops, so the
						// orders after it are neither sent nor reported, and the registrations
						// table is kept because naoEnviados is no longer empty.
						if (!objCadastroBLL.atualizaZerado_mod(vetPed[i], repres)) {
							// A comma is added only after the first code, so the list grows as ""
							// then "A" then "A,B".
							naoEnviados =  naoEnviados.equalsIgnoreCase("") ? naoEnviados + vetPed[i] : naoEnviados + "," + vetPed[i];
							break;
						} else {
							// Both conversion calls run before getPedItem, so any change they
							// store is what the items text contains.
							objCadastroBLL.converteCXF(vetPed[i], repres);
							objCadastroBLL.transformaEmbalagem(vetPed[i]);
							itenPed += objPedidoBLL.getPedItem(vetPed[i], repres);
						}
					}
					Request = new SoapObject(NAMESPACE, "InserePedidoAndroidMod");
					Request.addProperty("CadastroCliente", cadastro);
					// The header is sent between two copies of the same marker character, while
					// enviaPedidoEspMod sends the getPed text as it is.
					Request.addProperty("Pedido", "\u00dc" + vetPedido[i] + "\u00dc");
					Request.addProperty("ItemPedido", itenPed);
					Request.addProperty("ValorRepres", repres);
					Request.addProperty("ValorPedido", vetPed[i]);
					setEnvelope();
					transport.call(SOAP_ACTION, soapEnvelope);
					// The service signals acceptance with the text "1"; any other reply starts the
					// resend loop. A reply that is not a SoapPrimitive makes this cast throw,
					// which ends the whole loop in the catch below.
					if (((SoapPrimitive) soapEnvelope.getResponse()).toString().equals("1")) {
						objOrdem.attEnviado(vetPed[i]);
					} else {
						// tenta reenviar o pedido até 3 vezes
						int tentativas = 0;
						boolean fim = false;
						// The loop stops at the first accepted resend; for example a false
						// followed by a true makes two calls, and three falses leave the order in
						// naoEnviados.
						while (tentativas < 3 && !fim) {
							fim = enviaPedidoEspMod(vetPed[i]);
							tentativas++;
						}
						if (fim) {
							// Only accepted orders are marked as sent, so a refused order stays
							// pending and is picked up again on the next run.
							objOrdem.attEnviado(vetPed[i]);
						} else {
							naoEnviados =  naoEnviados.equalsIgnoreCase("") ? naoEnviados + vetPed[i] : naoEnviados + "," + vetPed[i];
						}
					}
				}
				// Local registrations are deleted only when every order was accepted, because they
				// travelled with each order and a refused one still needs them.
				if (naoEnviados.equalsIgnoreCase("")) {
					new ClienteBLL(context).apagaTabelaCad();
				}
				// Returning inside the try means the catch path alone builds a value that may hold
				// exception text.
				return naoEnviados;
			} catch (Exception ex) {
				// An exception ends the loop and its toString is appended to the codes already
				// collected, so the result can mix codes and an error message, such as a code
				// followed by the exception text.
				naoEnviados = naoEnviados.equalsIgnoreCase("") ? ex.toString() : naoEnviados + "," + ex.toString();
			}
			return naoEnviados;
		}
		/**
		 * Sends only the customer registrations through the same web method used for orders, with
		 * marker-only Pedido and ItemPedido values and an empty order code. On reply "1" the local
		 * registrations table is cleared; any other reply or any exception is ignored and leaves
		 * the table in place, so the caller gets no result either way.
		 */
		public void enviaCliente() {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
			ParametroBLL objParametroBLL = new ParametroBLL(context);
			String repres = objParametroBLL.getRepres();
			ClienteBLL objClienteBLL = new ClienteBLL(context);
			String cadastro = objClienteBLL.getAllCad(repres);
			SOAP_ACTION = NAMESPACE + "InserePedidoAndroidMod";
			try {
				Request = new SoapObject(NAMESPACE, "InserePedidoAndroidMod");
				Request.addProperty("CadastroCliente", cadastro);
				Request.addProperty("Pedido", "\u00dc\u00dc");
				Request.addProperty("ItemPedido", "\u00dc\u00dc");
				Request.addProperty("ValorRepres", repres);
				Request.addProperty("ValorPedido", "");
				setEnvelope();
				transport.call(SOAP_ACTION, soapEnvelope);
				String response = ((SoapPrimitive) soapEnvelope.getResponse()).toString();
				ClienteBLL apagar = new ClienteBLL(context);
				if (response.equals("1")) {
					apagar.apagaTabelaCad();
				}
			} catch (Exception ex) {
			}
		}

		/**
		 * Resends one order as stored, without the check and conversions that enviaPedidoMod and
		 * enviaPedidoVendaMod run first, and returns true only when the service replies "1". It
		 * never marks the order as sent; the callers call attEnviado after it succeeds. Any
		 * exception, including a network failure, returns false, which the callers' retry loops
		 * count as a failed attempt.
		 */
		public boolean enviaPedidoEspMod(String codPed) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
			ParametroBLL objParametroBLL = new ParametroBLL(context);
			String repres = objParametroBLL.getRepres();
			PedidoBLL objPedidoBLL = new PedidoBLL(context);
			// getPed reads the stored header for this single order, unlike the bulk query
			// enviaPedidoMod uses.
			String Ped = objPedidoBLL.getPed(codPed, repres);
			String itenPed = objPedidoBLL.getPedItem(codPed, repres);
			ClienteBLL objClienteBLL = new ClienteBLL(context);
			// All registrations are sent again with each attempt, so one order resent three times
			// carries them three times.
			String cadastro = objClienteBLL.getAllCad(repres);
			boolean retorno = false;
			SOAP_ACTION = NAMESPACE + "InserePedidoAndroidMod";
			try {
				Request = new SoapObject(NAMESPACE, "InserePedidoAndroidMod");
				Request.addProperty("CadastroCliente", cadastro);
				Request.addProperty("Pedido", Ped);
				Request.addProperty("ItemPedido", itenPed);
				Request.addProperty("ValorRepres", repres);
				Request.addProperty("ValorPedido", codPed);
				setEnvelope();
				transport.call(SOAP_ACTION, soapEnvelope);
				String response = ((SoapPrimitive) soapEnvelope.getResponse()).toString();
				// Equality with "1" is the only acceptance test; a reply of " 1" or "true" counts
				// as refused.
				retorno = response.equals("1") ? true : false;
			} catch (Exception ex) {
				return false;
			}
			if (retorno) {
				return true;
			} else {
				return false;
			}
		}
		/**
		 * Sends a single order on its own. Unlike enviaPedidoMod it sends only the registration
		 * tied to this order, through getCadPed, and returns a boolean instead of a list. False
		 * means the check failed, the service refused the order and three resends, or an exception
		 * occurred; true means the order was accepted and marked as sent.
		 */
		public boolean enviaPedidoVendaMod(String codPed) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
			boolean retSinc = false;
			ParametroBLL objParametroBLL = new ParametroBLL(context);
			String repres = objParametroBLL.getRepres();
			PedidoBLL objCadastroBLL = new PedidoBLL(context);
			// A failed check returns before any network call, leaving the order unsent and
			// unmarked.
			if (!objCadastroBLL.atualizaZerado_mod(codPed, repres)) {
				return false;
			} else {
				// The conversions run before getCadPed, getPed and getPedItem, so any change they
				// store is what the request carries.
				objCadastroBLL.converteCXF(codPed, repres);
				objCadastroBLL.transformaEmbalagem(codPed);
			}
			ClienteBLL objClienteBLL = new ClienteBLL(context);
			String cadastro = objClienteBLL.getCadPed(codPed, repres);
			PedidoBLL objPed = new PedidoBLL(context);
			String Ped = objPed.getPed(codPed, repres);
			String itenPed = objPed.getPedItem(codPed, repres);
			SOAP_ACTION = NAMESPACE + "InserePedidoAndroidMod";
			try {
				PedidoBLL objOrdem = new PedidoBLL(context);
				Request = new SoapObject(NAMESPACE, "InserePedidoAndroidMod");
				Request.addProperty("CadastroCliente", cadastro);
				Request.addProperty("Pedido", Ped);
				Request.addProperty("ItemPedido", itenPed);
				Request.addProperty("ValorRepres", repres);
				Request.addProperty("ValorPedido", codPed);
				setEnvelope();
				transport.call(SOAP_ACTION, soapEnvelope);
				String response = ((SoapPrimitive) soapEnvelope.getResponse()).toString();
				if (response.equals("1")) {
					// The order is marked only after acceptance, so a failed order stays pending
					// for a later enviaPedidoMod run.
					objOrdem.attEnviado(codPed);
					retSinc = true;
				} else {
					// tenta reenviar o pedido até 3 vezes
					int tentativas = 0;
					boolean fim = false;
					while (tentativas < 3 && !fim) {
						// Each resend reads the order and all registrations again through
						// enviaPedidoEspMod, not the registration for this order alone.
						fim = enviaPedidoEspMod(codPed);
						tentativas++;
					}
					if (fim) {
						objOrdem.attEnviado(codPed);
						retSinc = true;
					} else {
						retSinc = false;
					}
				}
			} catch (Exception ex) {
				return false;
			}
			if (retSinc) {
				return true;
			} else {
				return false;
			}
		}
		/**
		 * Asks the service for the row count of valorTabela, which is a table name optionally
		 * followed by joins and a WHERE clause, such as "tbCidade WHERE Valor_Do_Repres = 12". It
		 * returns -1 when the call fails or the reply is not an integer, so a count check against
		 * it fails unless the local count is also -1. ValorRepres is sent empty because any
		 * representative filter travels inside valorTabela.
		 */
		public int retornoLinhas(String valorTabela) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
			SOAP_ACTION = NAMESPACE + "RetornoLinhasTabela";
			int result = -1;
			try {
				Request = new SoapObject(NAMESPACE, "RetornoLinhasTabela");
				Request.addProperty("Tabela", valorTabela);
				Request.addProperty("ValorRepres", "");
				setEnvelope();
				transport.call(SOAP_ACTION, soapEnvelope);
				String response = ((SoapPrimitive) soapEnvelope.getResponse()).toString();
				try {
					// A reply like "250" gives 250; "250.0" or an empty reply throws here and
					// becomes -1.
					result = Integer.parseInt(response);
				} catch (Exception ex) {
					result = -1;
				}
			} catch (Exception ex) {
			}
			return result;
		}
		/**
		 * Downloads per-item results for the representative's orders and passes each row, as an
		 * ItPed with order, item, ite_QtdeOk and ite_QtdeCorte, to ProdutoBLL.retPed. An empty
		 * data set returns true and any exception returns false. There is no anyType{} check here,
		 * so a reply whose diffgram is empty throws at the NewDataSet lookup and returns false.
		 */
		public boolean retornoPed(String valorRepres) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
			SOAP_ACTION = NAMESPACE + "RetornoDoPedido";
			try {
				Request = new SoapObject(NAMESPACE, "RetornoDoPedido");
				Request.addProperty("ValorRepres", valorRepres);
				setEnvelope();
				transport.call(SOAP_ACTION, soapEnvelope);
				// bodyIn is the parsed response body; a SoapFault body fails this cast, which ends
				// in the catch and returns false.
				SoapObject result = (SoapObject) soapEnvelope.bodyIn;
				// A .NET DataSet reply nests as the Result element, then diffgram, then
				// NewDataSet, whose children are the table rows; every download method below walks
				// these same three levels.
				SoapObject Msg = (SoapObject) result.getProperty("RetornoDoPedidoResult");
				SoapObject d = (SoapObject) Msg.getProperty("diffgram");
				SoapObject c = (SoapObject) d.getProperty("NewDataSet");
				ItPed retorno = null;
				ProdutoBLL objProduto = new ProdutoBLL(context);
				if (c.getPropertyCount() == 0) {
					return true;
				}
				for (int a = 0; a < c.getPropertyCount(); a++) {
					Object objCustomer = c.getProperty(a);
					// Children that are not SoapObjects are skipped, so only row elements are
					// read.
					if (objCustomer instanceof SoapObject) {
						SoapObject objCust = (SoapObject) objCustomer;
						retorno = new ItPed();
						retorno.setPedido(objCust.getProperty("ite_Pedido").toString());
						// parseInt throws on a blank or decimal value, which stops the loop and
						// returns false while the rows already passed to retPed stay applied.
						retorno.setItem(Integer.parseInt(objCust.getProperty("ite_Item").toString()));
						retorno.setQtdeOk(Integer.parseInt(objCust.getProperty("ite_QtdeOk").toString()));
						retorno.setQtdeCorte(Integer.parseInt(objCust.getProperty("ite_QtdeCorte").toString()));
						objProduto.retPed(retorno);
					}
				}
			} catch (Exception ex) {
				return false;
			}
			return true;
		}
		/**
		 * Downloads order status rows with status, invoice number and commission, and passes each
		 * one as a Pedido to ProdutoBLL.retornoRetPed. An empty diffgram prints as anyType{} in
		 * ksoap2 and is treated as nothing to update, returning true without touching local data.
		 */
		public boolean RetornoRetPed(String valorRepres) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
			SOAP_ACTION = NAMESPACE + "RetornoRetPed";
			try {
				Request = new SoapObject(NAMESPACE, "RetornoRetPed");
				Request.addProperty("ValorRepres", valorRepres);
				setEnvelope();
				transport.call(SOAP_ACTION, soapEnvelope);
				SoapObject result = (SoapObject) soapEnvelope.bodyIn;
				SoapObject Msg = (SoapObject) result.getProperty("RetornoRetPedResult");
				SoapObject d = (SoapObject) Msg.getProperty("diffgram");
				if (d.toString().equalsIgnoreCase("anyType{}")) {
					return true;
				}
				SoapObject c = (SoapObject) d.getProperty("NewDataSet");
				ProdutoBLL objProduto = new ProdutoBLL(context);
				if (c.getPropertyCount() == 0) {
					return true;
				}
				for (int a = 0; a < c.getPropertyCount(); a++) {
					Object objCustomer = c.getProperty(a);
					if (objCustomer instanceof SoapObject) {
						SoapObject objCust = (SoapObject) objCustomer;
						Pedido retorno = new Pedido();
						retorno.setPedido(objCust.getProperty("RetPed_Pedido").toString());
						retorno.setSituacao(objCust.getProperty("RetPed_Situacao").toString());
						retorno.setNotaFiscal(objCust.getProperty("RetPed_NumNota").toString());
						// Decimal commas become points before the value is stored as text, so
						// "12,50" is stored as "12.50".
						retorno.setComissao(objCust.getProperty("RetPed_ValorComissao").toString().replaceAll("[,]", "."));
						objProduto.retornoRetPed(retorno);
					}
				}
			} catch (Exception ex) {
				return false;
			}
			return true;
		}
		/**
		 * Item-level counterpart of RetornoRetPed: each row becomes an ItPed with order, item and
		 * the two quantities, applied through retornoRetPedItem. A parse failure on any row stops
		 * the loop and returns false, while rows already applied stay applied.
		 */
		public boolean RetornoRetPedItem(String valorRepres) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
			SOAP_ACTION = NAMESPACE + "RetornoRetItemPed";
			try {
				Request = new SoapObject(NAMESPACE, "RetornoRetItemPed");
				Request.addProperty("ValorRepres", valorRepres);
				setEnvelope();
				transport.call(SOAP_ACTION, soapEnvelope);
				SoapObject result = (SoapObject) soapEnvelope.bodyIn;
				SoapObject Msg = (SoapObject) result.getProperty("RetornoRetItemPedResult");
				SoapObject d = (SoapObject) Msg.getProperty("diffgram");
				if (d.toString().equalsIgnoreCase("anyType{}")) {
					return true;
				}
				SoapObject c = (SoapObject) d.getProperty("NewDataSet");
				ProdutoBLL objProduto = new ProdutoBLL(context);
				if (c.getPropertyCount() == 0) {
					return true;
				}
				for (int a = 0; a < c.getPropertyCount(); a++) {
					Object objCustomer = c.getProperty(a);
					if (objCustomer instanceof SoapObject) {
						SoapObject objCust = (SoapObject) objCustomer;
						ItPed retorno = new ItPed();
						retorno.setPedido(objCust.getProperty("RetIte_Pedido").toString());
						retorno.setItem(Integer.parseInt(objCust.getProperty("RetIte_Item").toString()));
						retorno.setQtdeOk(Integer.parseInt(objCust.getProperty("RetIte_QtdeOk").toString()));
						retorno.setQtdeCorte(Integer.parseInt(objCust.getProperty("RetIte_QtdeCorte").toString()));
						objProduto.retornoRetPedItem(retorno);
					}
				}
			} catch (Exception ex) {
				return false;
			}
			return true;
		}
		/**
		 * Reads the connection setting, version and optional command for the representative and
		 * passes each row to ParametroBLL.Conexao, returning the value of that call for the last
		 * row. The result stays 1 when the call fails, the reply cannot be walked or no row
		 * arrives. No StrictMode policy is set here, so the calling thread must already allow
		 * network access.
		 */
		@SuppressWarnings("null")
		public int RetornoConexao(String valRepres) {
			SOAP_ACTION = NAMESPACE + "RetornoConexao";
			int conexao = 1;
			try {
				Request = new SoapObject(NAMESPACE, "RetornoConexao");
				Request.addProperty("ValorRepres", valRepres);
				setEnvelope();
				transport.call(SOAP_ACTION, soapEnvelope);
				SoapObject result = (SoapObject) soapEnvelope.bodyIn;
				SoapObject Msg = (SoapObject) result.getProperty("RetornoConexaoResult");
				SoapObject d = (SoapObject) Msg.getProperty("diffgram");
				SoapObject c = (SoapObject) d.getProperty("NewDataSet");
				ParametroBLL obj = new ParametroBLL(context);
				for (int a = 0; a < c.getPropertyCount(); a++) {
					Object objCustomer = c.getProperty(a);
					if (objCustomer instanceof SoapObject) {
						SoapObject objCust = (SoapObject) objCustomer;
						Parametro retorno = new Parametro();
						retorno.setConexao(Integer.parseInt(objCust.getProperty("par_Conexao").toString()));
						// par_Versao must use a decimal point; a comma makes parseDouble throw and
						// the method returns the default 1.
						double versao = Double.parseDouble(objCust.getProperty("par_Versao").toString());
						retorno.setVersao(versao);
						try {
							// A missing par_CMD makes getProperty throw; the command is then
							// stored as null instead of failing the whole row.
							retorno.setCMD(objCust.getProperty("par_CMD").toString());
						} catch (Exception ex) {
							retorno.setCMD(null);
						}
						conexao = obj.Conexao(retorno);
					}
				}
			} catch (Exception ex) {
			}
			return conexao;
		}
		/**
		 * Checks credentials remotely: the service returns rows for the representative, and the
		 * method returns true as soon as one row matches both repres and senha exactly, case
		 * included. No match, an empty reply or any error returns false, and nothing is stored
		 * locally.
		 */
		public boolean validaPass(String repres, String senha) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
			SOAP_ACTION = NAMESPACE + "RetornoPassRepresAndroid";
			try {
				Request = new SoapObject(NAMESPACE, "RetornoPassRepresAndroid");
				Request.addProperty("ValorRepres", repres);
				setEnvelope();
				transport.call(SOAP_ACTION, soapEnvelope);
				SoapObject result = (SoapObject) soapEnvelope.bodyIn;
				SoapObject Msg = (SoapObject) result.getProperty("RetornoPassRepresAndroidResult");
				SoapObject d = (SoapObject) Msg.getProperty("diffgram");
				SoapObject c = (SoapObject) d.getProperty("NewDataSet");
				for (int a = 0; a < c.getPropertyCount(); a++) {
					Object objCustomer = c.getProperty(a);
					if (objCustomer instanceof SoapObject) {
						SoapObject objCust = (SoapObject) objCustomer;
						String repres2 = objCust.getProperty("repres").toString();
						String senha2 = objCust.getProperty("senha").toString();
						if (repres2.equals(repres) && senha2.equals(senha)) {
							return true;
						}
					}
				}
			} catch (Exception ex) {
				return false;
			}
			return false;
		}
		/**
		 * Replaces the local city table with the representative's cities. Most Sincronizar methods
		 * follow this shape: an empty diffgram returns true before anything is cleared, so the old
		 * rows remain; otherwise the table is cleared, each row is inserted and success means the
		 * local count equals the server count for the same filter.
		 */
		public boolean SincronizarCidades(String valorRepres) {
			SOAP_ACTION = NAMESPACE + "RetornaCidade";
			try {
				Request = new SoapObject(NAMESPACE, "RetornaCidade");
				Request.addProperty("ValorRepres", valorRepres);
				setEnvelope();
				transport.call(SOAP_ACTION, soapEnvelope);
				SoapObject result = (SoapObject) soapEnvelope.bodyIn;
				SoapObject Msg = (SoapObject) result.getProperty("RetornaCidadeResult");
				SoapObject d = (SoapObject) Msg.getProperty("diffgram");
				if (d.toString().equalsIgnoreCase("anyType{}")) {
					return true;
				}
				SoapObject c = (SoapObject) d.getProperty("NewDataSet");
				MunicipioBLL objMunicipio = new MunicipioBLL(context);
				// Clearing happens before inserting, so an exception halfway through leaves a
				// partly filled table and returns false.
				objMunicipio.apagaTabela();
				if (c.getPropertyCount() == 0) {
					return true;
				}
				for (int a = 0; a < c.getPropertyCount(); a++) {
					Object objCustomer = c.getProperty(a);
					if (objCustomer instanceof SoapObject) {
						SoapObject objCust = (SoapObject) objCustomer;
						Cidade retorno = new Cidade();
						retorno.setCodigo(Integer.parseInt(objCust.getProperty("cid_Codigo").toString()));
						retorno.setNome(objCust.getProperty("cid_Nome").toString());
						retorno.setUF(objCust.getProperty("cid_UF").toString());
						objMunicipio.Inserir(retorno);
					}
				}
				// Example: 250 rows inserted locally against a server count of 250 returns true;
				// 249 against 250, or -1 from a failed count, returns false.
				int tab1 = objMunicipio.contTable();
				int tab2 = retornoLinhas("tbCidade WHERE Valor_Do_Repres = " + valorRepres);
				return tab1 == tab2;
			} catch (Exception ex) {
				return false;
			}
		}
		/**
		 * Replaces the local customers of the representative. Both the customer table and the
		 * registrations table are cleared once a non-empty reply arrives, so registrations that
		 * enviaCliente or enviaPedidoMod have not yet sent are deleted here.
		 */
		public boolean SincronizarClientes(String valorRepres) {
			SOAP_ACTION = NAMESPACE + "RetornaClientes";
			try {
				Request = new SoapObject(NAMESPACE, "RetornaClientes");
				Request.addProperty("ValorRepres", valorRepres);
				setEnvelope();
				transport.call(SOAP_ACTION, soapEnvelope);
				SoapObject result = (SoapObject) soapEnvelope.bodyIn;
				SoapObject Msg = (SoapObject) result.getProperty("RetornaClientesResult");
				SoapObject d = (SoapObject) Msg.getProperty("diffgram");
				if (d.toString().equalsIgnoreCase("anyType{}")) {
					return true;
				}
				SoapObject c = (SoapObject) d.getProperty("NewDataSet");
				ClienteBLL objCliente = new ClienteBLL(context);
				objCliente.apagaTabela();
				new ClienteBLL(context).apagaTabelaCad();
				if (c.getPropertyCount() == 0) {
					return true;
				}
				for (int a = 0; a < c.getPropertyCount(); a++) {
					Object objCustomer = c.getProperty(a);
					if (objCustomer instanceof SoapObject) {
						SoapObject objCust = (SoapObject) objCustomer;
						Cliente retorno = new Cliente();
						// cli_Codigo and cli_Cidade must be plain integers; any other text throws
						// and ends the sync with false after the tables were cleared.
						retorno.setCodigo(Integer.parseInt(objCust.getProperty("cli_Codigo").toString()));
						retorno.setRazao(objCust.getProperty("cli_Nome").toString());
						retorno.setEndereco(objCust.getProperty("cli_Endereco").toString());
						retorno.setNumero(objCust.getProperty("cli_Num").toString());
						retorno.setBairro(objCust.getProperty("cli_Bairro").toString());
						retorno.setCep(objCust.getProperty("cli_Cep").toString());
						retorno.setCidade(Integer.parseInt(objCust.getProperty("cli_Cidade").toString()));
						retorno.setCnpj(objCust.getProperty("cli_CNPJ").toString());
						retorno.setTelefone(objCust.getProperty("cli_Telefone").toString());
						// cli_LimitCred must use a decimal point; a comma makes parseDouble throw
						// and ends the sync with false.
						retorno.setLimiteCredito(Double.parseDouble(objCust.getProperty("cli_LimitCred").toString()));
						retorno.setEmail(objCust.getProperty("cli_email").toString());
						// Flags arrive as text: only "s" or "S" sets true, and any other value,
						// including an empty one, sets false.
						if (objCust.getProperty("cli_FazPedido").toString().equalsIgnoreCase("s")) {
							retorno.setFazPedido(true);
						} else {
							retorno.setFazPedido(false);
						}
						if (objCust.getProperty("cli_PermiteParc").toString().equalsIgnoreCase("s")) {
							retorno.setPermiteParc(true);
						} else {
							retorno.setPermiteParc(false);
						}
						objCliente.InserirCliente(retorno);
					}
				}
				int tab1 = objCliente.contTable();
				int tab2 = retornoLinhas("tbClientes WHERE Valor_Do_Repres = " + valorRepres);
				return tab1 == tab2;
			} catch (Exception ex) {
				return false;
			}
		}
		/**
		 * Replaces the entity table. No representative is sent, and the server count covers the
		 * whole tbEntidades table, so the local table must end up with every row the server has.
		 */
		public boolean SincronizarEntidades() {
			SOAP_ACTION = NAMESPACE + "RetornaEntidades";
			try {
				Request = new SoapObject(NAMESPACE, "RetornaEntidades");
				setEnvelope();
				transport.call(SOAP_ACTION, soapEnvelope);
				SoapObject result = (SoapObject) soapEnvelope.bodyIn;
				SoapObject Msg = (SoapObject) result.getProperty("RetornaEntidadesResult");
				SoapObject d = (SoapObject) Msg.getProperty("diffgram");
				if (d.toString().equalsIgnoreCase("anyType{}")) {
					return true;
				}
				SoapObject c = (SoapObject) d.getProperty("NewDataSet");
				EntidadeBLL objEntidadeBLL = new EntidadeBLL(context);
				objEntidadeBLL.apagaTabela();
				if (c.getPropertyCount() == 0) {
					return true;
				}
				for (int a = 0; a < c.getPropertyCount(); a++) {
					Object objCustomer = c.getProperty(a);
					if (objCustomer instanceof SoapObject) {
						SoapObject objCust = (SoapObject) objCustomer;
						Entidade retorno = new Entidade();
						retorno.setCodigo(Integer.parseInt(objCust.getProperty("ent_Codigo").toString()));
						retorno.setDescricao(objCust.getProperty("ent_Descricao").toString());
						objEntidadeBLL.Inserir(retorno);
					}
				}
				int tab1 = objEntidadeBLL.contTable();
				int tab2 = retornoLinhas("tbEntidades");
				return tab1 == tab2;
			} catch (Exception ex) {
				return false;
			}
		}
		/**
		 * Replaces order types. tip_Tipo "v" in any case marks the type true, while tip_DebFlex
		 * and tip_PermiteParc use "s"; tip_MinimoPed must parse as a double or the sync fails
		 * after the table was cleared.
		 */
		public boolean SincronizarTipoPed() {
			SOAP_ACTION = NAMESPACE + "RetornaTipoPed";
			try {
				Request = new SoapObject(NAMESPACE, "RetornaTipoPed");
				setEnvelope();
				transport.call(SOAP_ACTION, soapEnvelope);
				SoapObject result = (SoapObject) soapEnvelope.bodyIn;
				SoapObject Msg = (SoapObject) result.getProperty("RetornaTipoPedResult");
				SoapObject d = (SoapObject) Msg.getProperty("diffgram");
				if (d.toString().equalsIgnoreCase("anyType{}")) {
					return true;
				}
				SoapObject c = (SoapObject) d.getProperty("NewDataSet");
				TipoPedBLL objTipoPedBLL = new TipoPedBLL(context);
				objTipoPedBLL.apagaTabela();
				if (c.getPropertyCount() == 0) {
					return true;
				}
				for (int a = 0; a < c.getPropertyCount(); a++) {
					Object objCustomer = c.getProperty(a);
					if (objCustomer instanceof SoapObject) {
						SoapObject objCust = (SoapObject) objCustomer;
						TipoPed retorno = new TipoPed();
						retorno.setCodigo(Integer.parseInt(objCust.getProperty("tip_Codigo").toString()));
						retorno.setDescricao(objCust.getProperty("tip_Descricao").toString());
						if (objCust.getProperty("tip_Tipo").toString().equalsIgnoreCase("v")) {
							retorno.setTipo(true);
						} else {
							retorno.setTipo(false);
						}
						if (objCust.getProperty("tip_DebFlex").toString().equalsIgnoreCase("s")) {
							retorno.setDebFlex(true);
						} else {
							retorno.setDebFlex(false);
						}
						if (objCust.getProperty("tip_PermiteParc").toString().equalsIgnoreCase("s")) {
							retorno.setPermiteParc(true);
						} else {
							retorno.setPermiteParc(false);
						}
						retorno.setMinimoped(Double.parseDouble(objCust.getProperty("tip_MinimoPed").toString()));
						objTipoPedBLL.Inserir(retorno);
					}
				}
				int tab1 = objTipoPedBLL.contTable();
				int tab2 = retornoLinhas("tbTipoPed");
				return tab1 == tab2;
			} catch (Exception ex) {
				return false;
			}
		}
		/**
		 * Replaces billing types for the representative, checked against tbTipoFat filtered by the
		 * same representative code.
		 */
		public boolean SincronizarTipoFat(String valorRepres) {
			SOAP_ACTION = NAMESPACE + "RetornaTipoFat";
			try {
				Request = new SoapObject(NAMESPACE, "RetornaTipoFat");
				Request.addProperty("ValorRepres", valorRepres);
				setEnvelope();
				transport.call(SOAP_ACTION, soapEnvelope);
				SoapObject result = (SoapObject) soapEnvelope.bodyIn;
				SoapObject Msg = (SoapObject) result.getProperty("RetornaTipoFatResult");
				SoapObject d = (SoapObject) Msg.getProperty("diffgram");
				if (d.toString().equalsIgnoreCase("anyType{}")) {
					return true;
				}
				SoapObject c = (SoapObject) d.getProperty("NewDataSet");
				TipoFatBLL objTipoFatBLL = new TipoFatBLL(context);
				objTipoFatBLL.apagaTabela();
				if (c.getPropertyCount() == 0) {
					return true;
				}
				for (int a = 0; a < c.getPropertyCount(); a++) {
					Object objCustomer = c.getProperty(a);
					if (objCustomer instanceof SoapObject) {
						SoapObject objCust = (SoapObject) objCustomer;
						TipoFat retorno = new TipoFat();
						// The model's code field takes TipFat_Preco and its letter field takes
						// TipFat_Codigo.
						retorno.setCodigo(objCust.getProperty("TipFat_Preco").toString());
						retorno.setLetra(objCust.getProperty("TipFat_Codigo").toString());
						objTipoFatBLL.Inserir(retorno);
					}
				}
				int tab1 = objTipoFatBLL.contTable();
				int tab2 = retornoLinhas("tbTipoFat WHERE Valor_Do_Repres = " + valorRepres);
				return tab1 == tab2;
			} catch (Exception ex) {
				return false;
			}
		}
		/**
		 * Replaces the entity-document table through the EntDoc methods of DoctoBLL and checks it
		 * with contTable; SincronizarTipoDocto fills a different table through the same helper and
		 * checks it with contTable2, so the two counts must not be swapped.
		 */
		public boolean SincronizarDocto() {
			SOAP_ACTION = NAMESPACE + "RetornaEntidadeDocto";
			try {
				Request = new SoapObject(NAMESPACE, "RetornaEntidadeDocto");
				setEnvelope();
				transport.call(SOAP_ACTION, soapEnvelope);
				SoapObject result = (SoapObject) soapEnvelope.bodyIn;
				SoapObject Msg = (SoapObject) result.getProperty("RetornaEntidadeDoctoResult");
				SoapObject d = (SoapObject) Msg.getProperty("diffgram");
				if (d.toString().equalsIgnoreCase("anyType{}")) {
					return true;
				}
				SoapObject c = (SoapObject) d.getProperty("NewDataSet");
				DoctoBLL objDoctoBLL = new DoctoBLL(context);
				objDoctoBLL.apagaTabelaEntDoc();
				if (c.getPropertyCount() == 0) {
					return true;
				}
				for (int a = 0; a < c.getPropertyCount(); a++) {
					Object objCustomer = c.getProperty(a);
					if (objCustomer instanceof SoapObject) {
						SoapObject objCust = (SoapObject) objCustomer;
						Docto retorno = new Docto();
						retorno.setCodigo(objCust.getProperty("EntDoc_Codigo").toString());
						retorno.setDescricao(objCust.getProperty("EntDoc_TipoDocto").toString());
						retorno.setLibera(objCust.getProperty("EntDoc_Libera").toString());
						objDoctoBLL.InserirEntDoc(retorno);
					}
				}
				int tab1 = objDoctoBLL.contTable();
				int tab2 = retornoLinhas("tbEntidadeDocto");
				return tab1 == tab2;
			} catch (Exception ex) {
				return false;
			}
		}
		/**
		 * Replaces suppliers; for_Codigo must be an integer, and the count covers the whole
		 * tbFornecedor table.
		 */
		public boolean SincronizarFornecedor() {
			SOAP_ACTION = NAMESPACE + "RetornaFornecedor";
			try {
				Request = new SoapObject(NAMESPACE, "RetornaFornecedor");
				setEnvelope();
				transport.call(SOAP_ACTION, soapEnvelope);
				SoapObject result = (SoapObject) soapEnvelope.bodyIn;
				SoapObject Msg = (SoapObject) result.getProperty("RetornaFornecedorResult");
				SoapObject d = (SoapObject) Msg.getProperty("diffgram");
				if (d.toString().equalsIgnoreCase("anyType{}")) {
					return true;
				}
				SoapObject c = (SoapObject) d.getProperty("NewDataSet");
				FornecedorBLL objFornecedorBLL = new FornecedorBLL(context);
				objFornecedorBLL.apagaTabela();
				if (c.getPropertyCount() == 0) {
					return true;
				}
				for (int a = 0; a < c.getPropertyCount(); a++) {
					Object objCustomer = c.getProperty(a);
					if (objCustomer instanceof SoapObject) {
						SoapObject objCust = (SoapObject) objCustomer;
						Fornecedor retorno = new Fornecedor();
						retorno.setCodigo(Integer.parseInt(objCust.getProperty("for_Codigo").toString()));
						retorno.setNome(objCust.getProperty("for_Nome").toString());
						objFornecedorBLL.Inserir(retorno);
					}
				}
				int tab1 = objFornecedorBLL.contTable();
				int tab2 = retornoLinhas("tbFornecedor");
				return tab1 == tab2;
			} catch (Exception ex) {
				return false;
			}
		}
		/**
		 * Replaces product groups from RetornaGrupo. There is no anyType{} check here: an empty
		 * diffgram throws at the NewDataSet lookup before the table is cleared, so the old groups
		 * remain and false is returned.
		 */
		public boolean SincronizarFamilia() {
			SOAP_ACTION = NAMESPACE + "RetornaGrupo";
			try {
				Request = new SoapObject(NAMESPACE, "RetornaGrupo");
				setEnvelope();
				transport.call(SOAP_ACTION, soapEnvelope);
				SoapObject result = (SoapObject) soapEnvelope.bodyIn;
				SoapObject Msg = (SoapObject) result.getProperty("RetornaGrupoResult");
				SoapObject d = (SoapObject) Msg.getProperty("diffgram");
				SoapObject c = (SoapObject) d.getProperty("NewDataSet");
				FamiliaBLL objFamiliaBLL = new FamiliaBLL(context);
				objFamiliaBLL.apagaTabela();
				if (c.getPropertyCount() == 0) {
					return true;
				}
				for (int a = 0; a < c.getPropertyCount(); a++) {
					Object objCustomer = c.getProperty(a);
					if (objCustomer instanceof SoapObject) {
						SoapObject objCust = (SoapObject) objCustomer;
						Familia retorno = new Familia();
						retorno.setCodigo(Integer.parseInt(objCust.getProperty("gru_Codigo").toString()));
						retorno.setDescricao(objCust.getProperty("gru_Descricao").toString());
						objFamiliaBLL.Inserir(retorno);
					}
				}
				int tab1 = objFamiliaBLL.contTable();
				int tab2 = retornoLinhas("tbGrupo");
				return tab1 == tab2;
			} catch (Exception ex) {
				return false;
			}
		}
		/**
		 * Replaces tax rules for the representative; tri_Iva and both ICMS rates are parsed as
		 * floats and must use a decimal point.
		 */
		public boolean SincronizarTributacao(String valorRepres) {
			SOAP_ACTION = NAMESPACE + "RetornaTributacao";
			try {
				Request = new SoapObject(NAMESPACE, "RetornaTributacao");
				Request.addProperty("ValorRepres", valorRepres);
				setEnvelope();
				transport.call(SOAP_ACTION, soapEnvelope);
				SoapObject result = (SoapObject) soapEnvelope.bodyIn;
				SoapObject Msg = (SoapObject) result.getProperty("RetornaTributacaoResult");
				SoapObject d = (SoapObject) Msg.getProperty("diffgram");
				if (d.toString().equalsIgnoreCase("anyType{}")) {
					return true;
				}
				SoapObject c = (SoapObject) d.getProperty("NewDataSet");
				TributacaoBLL objTributacaoBLL = new TributacaoBLL(context);
				objTributacaoBLL.apagaTabela();
				if (c.getPropertyCount() == 0) {
					return true;
				}
				for (int a = 0; a < c.getPropertyCount(); a++) {
					Object objCustomer = c.getProperty(a);
					if (objCustomer instanceof SoapObject) {
						SoapObject objCust = (SoapObject) objCustomer;
						Tributacao retorno = new Tributacao();
						retorno.setCodigo(Integer.parseInt(objCust.getProperty("tri_Codigo").toString()));
						retorno.setIva(Float.parseFloat(objCust.getProperty("tri_Iva").toString()));
						// The origin state is always stored as "SP"; only the destination state
						// comes from the reply.
						retorno.setUf_orig("SP");
						retorno.setUf_dest(objCust.getProperty("tri_UF").toString());
						retorno.setICMSInterestadual(Float.parseFloat(objCust.getProperty("tri_ICMSInterestadual").toString()));
						retorno.setICMSInterno(Float.parseFloat(objCust.getProperty("tri_ICMSInterno").toString()));
						objTributacaoBLL.Inserir(retorno);
					}
				}
				int tab1 = objTributacaoBLL.contTable();
				int tab2 = retornoLinhas("tbTributacao WHERE Valor_Do_Repres = " + valorRepres);
				return tab1 == tab2;
			} catch (Exception ex) {
				return false;
			}
		}
		/**
		 * Replaces the product catalogue. PedidoBLL.apagaItem runs only after the local count
		 * matches the server count, so it never runs after a failed or partial load.
		 */
		public boolean SincronizarProdutos() {
			SOAP_ACTION = NAMESPACE + "RetornaProduto";
			try {
				Request = new SoapObject(NAMESPACE, "RetornaProduto");
				setEnvelope();
				transport.call(SOAP_ACTION, soapEnvelope);
				SoapObject result = (SoapObject) soapEnvelope.bodyIn;
				SoapObject Msg = (SoapObject) result.getProperty("RetornaProdutoResult");
				SoapObject d = (SoapObject) Msg.getProperty("diffgram");
				if (d.toString().equalsIgnoreCase("anyType{}")) {
					return true;
				}
				SoapObject c = (SoapObject) d.getProperty("NewDataSet");
				ProdutoBLL objProdutoBLL = new ProdutoBLL(context);
				objProdutoBLL.apagaTabela();
				if (c.getPropertyCount() == 0) {
					return true;
				}
				for (int a = 0; a < c.getPropertyCount(); a++) {
					Object objCustomer = c.getProperty(a);
					if (objCustomer instanceof SoapObject) {
						SoapObject objCust = (SoapObject) objCustomer;
						Produto retorno = new Produto();
						retorno.setCodigo(Integer.parseInt(objCust.getProperty("pro_CodItem").toString()));
						// Descriptions longer than 40 characters are cut to their first 39,
						// because substring's end index is exclusive; one of exactly 40 is kept
						// whole. Example: a 45-character name is stored as 39 characters.
						if (objCust.getProperty("pro_Descricao").toString().length() > 40) {
							retorno.setDescricao(objCust.getProperty("pro_Descricao").toString().substring(0, 39));
						} else {
							retorno.setDescricao(objCust.getProperty("pro_Descricao").toString());
						}
						retorno.setUnidade(objCust.getProperty("pro_Unidade").toString());
						// Sale and closed quantities, group and tax code must be integers; a
						// decimal such as "6.0" throws and ends the sync with false.
						retorno.setQtdeVenda(Integer.parseInt(objCust.getProperty("pro_QtdeVenda").toString()));
						retorno.setQtdeFechada(Integer.parseInt(objCust.getProperty("pro_QtdeFechada").toString()));
						retorno.setFamilia(Integer.parseInt(objCust.getProperty("pro_CodGrupo").toString()));
						retorno.setDescMaximo(Double.parseDouble(objCust.getProperty("pro_DescMaximo").toString()));
						retorno.setAcresMaximo(Double.parseDouble(objCust.getProperty("pro_AcresMaximo").toString()));
						retorno.setFornecedor(objCust.getProperty("pro_Fornecedor").toString());
						retorno.setComissao(Double.parseDouble(objCust.getProperty("pro_Comissao").toString()));
						retorno.setUnidFechada(objCust.getProperty("pro_UnidFechada").toString());
						retorno.setCodTrib(Integer.parseInt(objCust.getProperty("pro_CodTrib").toString()));
						objProdutoBLL.Inserir(retorno);
					}
				}
				// The count used for the comparison is the one returned by the second request.
				retornoLinhas("tbProduto");
				int tab2 = retornoLinhas("tbProduto");
				int tab1 = objProdutoBLL.contTable();
				boolean res = tab1 == tab2;
				if (res) {
					PedidoBLL objPedido = new PedidoBLL(context);
					objPedido.apagaItem();
				}
				return res;
			} catch (Exception ex) {
				return false;
			}
		}
		/**
		 * Replaces open titles for the representative; issue and due dates are stored as the text
		 * the service sends, without parsing.
		 */
		public boolean SincronizarTitulos(String valorRepres) {
			SOAP_ACTION = NAMESPACE + "RetornaTitulo";
			try {
				Request = new SoapObject(NAMESPACE, "RetornaTitulo");
				Request.addProperty("ValorRepres", valorRepres);
				setEnvelope();
				transport.call(SOAP_ACTION, soapEnvelope);
				SoapObject result = (SoapObject) soapEnvelope.bodyIn;
				SoapObject Msg = (SoapObject) result.getProperty("RetornaTituloResult");
				SoapObject d = (SoapObject) Msg.getProperty("diffgram");
				if (d.toString().equalsIgnoreCase("anyType{}")) {
					return true;
				}
				SoapObject c = (SoapObject) d.getProperty("NewDataSet");
				TituloBLL objTituloBLL = new TituloBLL(context);
				objTituloBLL.apagaTabela();
				if (c.getPropertyCount() == 0) {
					return true;
				}
				for (int a = 0; a < c.getPropertyCount(); a++) {
					Object objCustomer = c.getProperty(a);
					if (objCustomer instanceof SoapObject) {
						SoapObject objCust = (SoapObject) objCustomer;
						Titulo retorno = new Titulo();
						retorno.setCliente(Integer.parseInt(objCust.getProperty("tit_Cliente").toString()));
						retorno.setNumero(Integer.parseInt(objCust.getProperty("tit_Numero").toString()));
						retorno.setParcela(Integer.parseInt(objCust.getProperty("tit_Parcela").toString()));
						retorno.setEmissao(objCust.getProperty("tit_Emissao").toString());
						retorno.setVencimento(objCust.getProperty("tit_Vencimento").toString());
						// Value and balance must use decimal points; a comma throws and returns
						// false with the table partly filled.
						retorno.setValor(Double.parseDouble(objCust.getProperty("tit_Valor").toString()));
						retorno.setSaldo(Double.parseDouble(objCust.getProperty("tit_Saldo").toString()));
						retorno.setDocto(objCust.getProperty("tit_TipoDoc").toString());
						objTituloBLL.Inserir(retorno);
					}
				}
				int tab1 = objTituloBLL.contTable();
				int tab2 = retornoLinhas("tbTitulo WHERE Valor_Do_Repres = " + valorRepres);
				return tab1 == tab2;
			} catch (Exception ex) {
				return false;
			}
		}
		/**
		 * Replaces promotions; each row carries only a code and a float percentage.
		 */
		public boolean SincronizarPromocao() {
			SOAP_ACTION = NAMESPACE + "RetornoPromocao";
			try {
				Request = new SoapObject(NAMESPACE, "RetornoPromocao");
				setEnvelope();
				transport.call(SOAP_ACTION, soapEnvelope);
				SoapObject result = (SoapObject) soapEnvelope.bodyIn;
				SoapObject Msg = (SoapObject) result.getProperty("RetornoPromocaoResult");
				SoapObject d = (SoapObject) Msg.getProperty("diffgram");
				if (d.toString().equalsIgnoreCase("anyType{}")) {
					return true;
				}
				SoapObject c = (SoapObject) d.getProperty("NewDataSet");
				PromocaoBLL objPromocaoBLL = new PromocaoBLL(context);
				objPromocaoBLL.apagaTabela();
				if (c.getPropertyCount() == 0) {
					return true;
				}
				for (int a = 0; a < c.getPropertyCount(); a++) {
					Object objCustomer = c.getProperty(a);
					if (objCustomer instanceof SoapObject) {
						SoapObject objCust = (SoapObject) objCustomer;
						Promocao retorno = new Promocao();
						retorno.setCodigo(Integer.parseInt(objCust.getProperty("prom_CodProm").toString()));
						retorno.setPercentual(Float.parseFloat(objCust.getProperty("prom_Percentual").toString()));
						objPromocaoBLL.Inserir(retorno);
					}
				}
				int tab1 = objPromocaoBLL.contTable();
				int tab2 = retornoLinhas("tbPromocao");
				return tab1 == tab2;
			} catch (Exception ex) {
				return false;
			}
		}
		/**
		 * Replaces payment conditions. Percentage and minimum value are doubles, while installment
		 * count, average term and promotion code must be integers.
		 */
		public boolean SincronizarCondPagto() {
			SOAP_ACTION = NAMESPACE + "RetornaCondPagto";
			try {
				Request = new SoapObject(NAMESPACE, "RetornaCondPagto");
				setEnvelope();
				transport.call(SOAP_ACTION, soapEnvelope);
				SoapObject result = (SoapObject) soapEnvelope.bodyIn;
				SoapObject Msg = (SoapObject) result.getProperty("RetornaCondPagtoResult");
				SoapObject d = (SoapObject) Msg.getProperty("diffgram");
				if (d.toString().equalsIgnoreCase("anyType{}")) {
					return true;
				}
				SoapObject c = (SoapObject) d.getProperty("NewDataSet");
				CondPagtoBLL objCondPagtoBLL = new CondPagtoBLL(context);
				objCondPagtoBLL.apagaTabela();
				if (c.getPropertyCount() == 0) {
					return true;
				}
				for (int a = 0; a < c.getPropertyCount(); a++) {
					Object objCustomer = c.getProperty(a);
					if (objCustomer instanceof SoapObject) {
						SoapObject objCust = (SoapObject) objCustomer;
						CondPagto retorno = new CondPagto();
						retorno.setCodigo(Integer.parseInt(objCust.getProperty("ConPag_Codigo").toString()));
						retorno.setDescricao(objCust.getProperty("ConPag_Descricao").toString());
						retorno.setPercentual(Double.parseDouble(objCust.getProperty("ConPag_Percentual").toString()));
						retorno.setQtdeParc(Integer.parseInt(objCust.getProperty("ConPag_QtdeParc").toString()));
						retorno.setPrazoMedio(Integer.parseInt(objCust.getProperty("ConPag_PrazoMedio").toString()));
						retorno.setValMinimo(Double.parseDouble(objCust.getProperty("ConPag_ValMinimo").toString()));
						retorno.setCodProm(Integer.parseInt(objCust.getProperty("ConPag_CodProm").toString()));
						objCondPagtoBLL.Inserir(retorno);
					}
				}
				int tab1 = objCondPagtoBLL.contTable();
				int tab2 = retornoLinhas("tbCondPagto");
				return tab1 == tab2;
			} catch (Exception ex) {
				return false;
			}
		}
		/**
		 * Replaces the parameter table for the representative. There is no anyType{} check: an
		 * empty diffgram throws at the NewDataSet lookup before the table is cleared, so the old
		 * parameters stay and false is returned.
		 */
		public boolean SincronizarParametros(String valorRepres) {
			SOAP_ACTION = NAMESPACE + "RetornaParametro";
			try {
				Request = new SoapObject(NAMESPACE, "RetornaParametro");
				Request.addProperty("ValorRepres", valorRepres);
				setEnvelope();
				transport.call(SOAP_ACTION, soapEnvelope);
				SoapObject result = (SoapObject) soapEnvelope.bodyIn;
				SoapObject Msg = (SoapObject) result.getProperty("RetornaParametroResult");
				SoapObject d = (SoapObject) Msg.getProperty("diffgram");
				SoapObject c = (SoapObject) d.getProperty("NewDataSet");
				ParametroBLL objParametroBLL = new ParametroBLL(context);
				objParametroBLL.apagaTabela();
				if (c.getPropertyCount() == 0) {
					return true;
				}
				for (int a = 0; a < c.getPropertyCount(); a++) {
					Object objCustomer = c.getProperty(a);
					if (objCustomer instanceof SoapObject) {
						SoapObject objCust = (SoapObject) objCustomer;
						Parametro retorno = new Parametro();
						retorno.setRepres(Integer.parseInt(objCust.getProperty("par_CodRepres").toString()));
						retorno.setNome(objCust.getProperty("par_Nome").toString());
						retorno.setSaldoFlex(Double.parseDouble(objCust.getProperty("par_SaldoFlex").toString()));
						retorno.setMinimoPed(Double.parseDouble(objCust.getProperty("par_MinimoPed").toString()));
						retorno.setQtdePed(Integer.parseInt(objCust.getProperty("par_QtdePed").toString()));
						retorno.setDiasManter(Integer.parseInt(objCust.getProperty("par_DiasManter").toString()));
						// Boolean.parseBoolean gives true only for "true" in any case, so values
						// such as "1" or "s" become false.
						retorno.setBonificacao(Boolean.parseBoolean(objCust.getProperty("par_Bonificacao").toString()));
						retorno.setTotalDesc(Double.parseDouble(objCust.getProperty("par_TotalDesc").toString()));
						retorno.setConexao(Integer.parseInt(objCust.getProperty("par_Conexao").toString()));
						retorno.setVersao(Double.parseDouble(objCust.getProperty("par_Versao").toString()));
						objParametroBLL.Inserir(retorno);
					}
				}
				int tab1 = objParametroBLL.contTable();
				int tab2 = retornoLinhas("tbParametro WHERE Valor_Do_Repres = " + valorRepres);
				return tab1 == tab2;
			} catch (Exception ex) {
				return false;
			}
		}
		/**
		 * Replaces customer to payment condition links. Exceptions here fall through to the return
		 * false after the catch, which gives the same result as returning inside it.
		 */
		public boolean SincronizarCliCond(String valorRepres) {
			SOAP_ACTION = NAMESPACE + "RetornaCliCond";
			try {
				Request = new SoapObject(NAMESPACE, "RetornaCliCond");
				Request.addProperty("ValorRepres", valorRepres);
				setEnvelope();
				transport.call(SOAP_ACTION, soapEnvelope);
				SoapObject result = (SoapObject) soapEnvelope.bodyIn;
				SoapObject Msg = (SoapObject) result.getProperty("RetornaCliCondResult");
				SoapObject d = (SoapObject) Msg.getProperty("diffgram");
				if (d.toString().equalsIgnoreCase("anyType{}")) {
					return true;
				}
				SoapObject c = (SoapObject) d.getProperty("NewDataSet");
				CliCondBLL objCliCondBLL = new CliCondBLL(context);
				objCliCondBLL.apagaTabela();
				if (c.getPropertyCount() == 0) {
					return true;
				}
				for (int a = 0; a < c.getPropertyCount(); a++) {
					Object objCustomer = c.getProperty(a);
					if (objCustomer instanceof SoapObject) {
						SoapObject objCust = (SoapObject) objCustomer;
						CliCond retorno = new CliCond();
						retorno.setCliente(Integer.parseInt(objCust.getProperty("CliCod_Cliente").toString()));
						retorno.setCondpagto(Integer.parseInt(objCust.getProperty("CliCod_CodCondicao").toString()));
						retorno.setLibera(objCust.getProperty("CliCod_Libera").toString());
						objCliCondBLL.Inserir(retorno);
					}
				}
				int tab1 = objCliCondBLL.contTable();
				int tab2 = retornoLinhas("tbCliCond WHERE Valor_Do_Repres = " + valorRepres);
				return tab1 == tab2;
			} catch (Exception ex) {
			}
			return false;
		}
		/**
		 * Replaces customer to document links for the representative; CliDoc_Docto and
		 * CliDoc_Libera are stored as text.
		 */
		public boolean SincronizarCliDocto(String valorRepres) {
			SOAP_ACTION = NAMESPACE + "RetornaCliDocto";
			try {
				Request = new SoapObject(NAMESPACE, "RetornaCliDocto");
				Request.addProperty("ValorRepres", valorRepres);
				setEnvelope();
				transport.call(SOAP_ACTION, soapEnvelope);
				SoapObject result = (SoapObject) soapEnvelope.bodyIn;
				SoapObject Msg = (SoapObject) result.getProperty("RetornaCliDoctoResult");
				SoapObject d = (SoapObject) Msg.getProperty("diffgram");
				if (d.toString().equalsIgnoreCase("anyType{}")) {
					return true;
				}
				SoapObject c = (SoapObject) d.getProperty("NewDataSet");
				CliDoctoBLL objCliDoctoBLL = new CliDoctoBLL(context);
				objCliDoctoBLL.apagaTabela();
				if (c.getPropertyCount() == 0) {
					return true;
				}
				for (int a = 0; a < c.getPropertyCount(); a++) {
					Object objCustomer = c.getProperty(a);
					if (objCustomer instanceof SoapObject) {
						SoapObject objCust = (SoapObject) objCustomer;
						CliDocto retorno = new CliDocto();
						retorno.setCliente(Integer.parseInt(objCust.getProperty("CliDoc_Cliente").toString()));
						retorno.setDocto(objCust.getProperty("CliDoc_Docto").toString());
						retorno.setLibera(objCust.getProperty("CliDoc_Libera").toString());
						objCliDoctoBLL.Inserir(retorno);
					}
				}
				int tab1 = objCliDoctoBLL.contTable();
				int tab2 = retornoLinhas("tbCliDocto WHERE Valor_Do_Repres = " + valorRepres);
				return tab1 == tab2;
			} catch (Exception ex) {
			}
			return false;
		}
		/**
		 * Replaces customer to entity links through CliEmpBLL, which clears its table with
		 * apagarT; the non-empty path returns from inside the else, so the final return false is
		 * reached only after an exception.
		 */
		public boolean SincronizarCliEnt(String repres) {
			SOAP_ACTION = NAMESPACE + "RetornaCliEnt";
			try {
				Request = new SoapObject(NAMESPACE, "RetornaCliEnt");
				Request.addProperty("ValorRepres", repres);
				setEnvelope();
				transport.call(SOAP_ACTION, soapEnvelope);
				SoapObject result = (SoapObject) soapEnvelope.bodyIn;
				SoapObject Msg = (SoapObject) result.getProperty("RetornaCliEntResult");
				SoapObject d = (SoapObject) Msg.getProperty("diffgram");
				if (d.toString().equalsIgnoreCase("anyType{}")) {
					return true;
				}
				SoapObject c = (SoapObject) d.getProperty("NewDataSet");
				CliEmpBLL objClienteEmp = new CliEmpBLL(context);
				objClienteEmp.apagarT();
				if (c.getPropertyCount() == 0) {
					return true;
				} else {
					for (int a = 0; a < c.getPropertyCount(); a++) {
						Object objCustomer = c.getProperty(a);
						if (objCustomer instanceof SoapObject) {
							SoapObject objeto = (SoapObject) objCustomer;
							CliEmp cliEnt = new CliEmp();
							cliEnt.setCliente(Integer.parseInt(objeto.getProperty("CliEnt_Cliente").toString()));
							cliEnt.setEmpresa(Integer.parseInt(objeto.getProperty("CliEnt_CodEntidade").toString()));
							cliEnt.setLibera(objeto.getProperty("CliEnt_Libera").toString());
							objClienteEmp.Inserir(cliEnt);
						}
					}
					int tab1 = objClienteEmp.contTable();
					int tab2 = retornoLinhas("tbCliEnt WHERE Valor_Do_Repres = " + repres);
					return tab1 == tab2;
				}
			} catch (Exception ex) {
			}
			return false;
		}

		/**
		 * Replaces installment rows of each payment condition: condition, installment number, days
		 * and a float percentage of the order.
		 */
		public boolean SincronizarCondParc() {
			SOAP_ACTION = NAMESPACE + "RetornaCondParc";
			try {
				Request = new SoapObject(NAMESPACE, "RetornaCondParc");
				setEnvelope();
				transport.call(SOAP_ACTION, soapEnvelope);
				SoapObject result = (SoapObject) soapEnvelope.bodyIn;
				SoapObject Msg = (SoapObject) result.getProperty("RetornaCondParcResult");
				SoapObject d = (SoapObject) Msg.getProperty("diffgram");
				if (d.toString().equalsIgnoreCase("anyType{}")) {
					return true;
				}
				SoapObject c = (SoapObject) d.getProperty("NewDataSet");
				CondParcBLL objCondParcBLL = new CondParcBLL(context);
				objCondParcBLL.apagaTabela();
				if (c.getPropertyCount() == 0) {
					return true;
				}
				for (int a = 0; a < c.getPropertyCount(); a++) {
					Object objCustomer = c.getProperty(a);
					if (objCustomer instanceof SoapObject) {
						SoapObject objCust = (SoapObject) objCustomer;
						CondParc retorno = new CondParc();
						retorno.setCondPagto(Integer.parseInt(objCust.getProperty("ConPar_Codigo").toString()));
						retorno.setParcela(Integer.parseInt(objCust.getProperty("ConPar_NumParcela").toString()));
						retorno.setDiasParcela(Integer.parseInt(objCust.getProperty("ConPar_DiasParcela").toString()));
						retorno.setPercPed(Float.parseFloat(objCust.getProperty("ConPar_PercPed").toString()));
						objCondParcBLL.Inserir(retorno);
					}
				}
				int tab1 = objCondParcBLL.contTable();
				int tab2 = retornoLinhas("tbCondParc");
				return tab1 == tab2;
			} catch (Exception ex) {

			}

			return false;

		}
		/**
		 * Replaces document to payment condition links; the document code comes from doc_Codigo
		 * and the condition number from doc_TipoDocto, parsed as an integer.
		 */
		public boolean SincronizarDoctoCondicao() {
			SOAP_ACTION = NAMESPACE + "RetornaDoctoCondicao";
			try {
				Request = new SoapObject(NAMESPACE, "RetornaDoctoCondicao");
				setEnvelope();
				transport.call(SOAP_ACTION, soapEnvelope);
				SoapObject result = (SoapObject) soapEnvelope.bodyIn;
				SoapObject Msg = (SoapObject) result.getProperty("RetornaDoctoCondicaoResult");
				SoapObject d = (SoapObject) Msg.getProperty("diffgram");
				if (d.toString().equalsIgnoreCase("anyType{}")) {
					return true;
				}
				SoapObject c = (SoapObject) d.getProperty("NewDataSet");
				DoctoCondPagtoBLL objDoctoCondPagtoBLL = new DoctoCondPagtoBLL(context);
				objDoctoCondPagtoBLL.apagaTabela();
				if (c.getPropertyCount() == 0) {
					return true;
				}
				for (int a = 0; a < c.getPropertyCount(); a++) {
					Object objCustomer = c.getProperty(a);
					if (objCustomer instanceof SoapObject) {
						SoapObject objCust = (SoapObject) objCustomer;
						DoctoCondPagto retorno = new DoctoCondPagto();
						retorno.setDocto(objCust.getProperty("doc_Codigo").toString());
						retorno.setCondpagto(Integer.parseInt(objCust.getProperty("doc_TipoDocto").toString()));
						retorno.setLibera(objCust.getProperty("doc_Libera").toString());
						objDoctoCondPagtoBLL.Inserir(retorno);
					}
				}
				int tab1 = objDoctoCondPagtoBLL.contTable();
				int tab2 = retornoLinhas("tbDoctoCondicao");
				return tab1 == tab2;
			} catch (Exception ex) {
				return false;
			}
		}
		/**
		 * Reloads prices in ranges of product codes so that no single reply grows too large.
		 * getCodProdutos must return at least two comma separated codes: the first is the start
		 * and the second the end of the whole range, and a missing second value throws out of the
		 * method. Example with 100, 350 and intervalo 100: requests cover 100-200, 201-301 and
		 * 302-350, then the loop stops because 402 >= 350. A range that fails is skipped, and the
		 * final count over the joined tables decides the result.
		 */
		public boolean SincronizarPrecoMod(String valorRepres, int intervalo) {
			boolean r = true;
			boolean retSinc = false;
			SOAP_ACTION = NAMESPACE + "RetornaPrecoAndroidMod";
			PrecoBLL objPrecoBLL = new PrecoBLL(context);
			String codProd = objPrecoBLL.getCodProdutos();
			String[] todos = codProd.split("[,]");
			// The price table is emptied before the empty-list check, so even a false return here
			// leaves no prices locally.
			objPrecoBLL.apagaTabela();
			// sem produtos não há faixa de códigos a buscar: a etapa falha como as outras
			if (codProd.equals("")) {
				return false;
			}
			// These parses sit outside any try, so a non-numeric code throws out of the method
			// instead of returning false.
			int retInicial = Integer.parseInt(todos[0]);
			int retFinal = Integer.parseInt(todos[1]);
			// busca os preços em faixas de códigos de produto de tamanho "intervalo"
			while (r) {
				// Upper bound of the current range; the next range starts one past it, so no code
				// is requested twice.
				int retInicialTemp = retInicial + intervalo;
				try {
					Request = new SoapObject(NAMESPACE, "RetornaPrecoAndroidMod");
					Request.addProperty("ValorRepres", valorRepres);
					Request.addProperty("de", "" + retInicial);
					// The last range is clipped to retFinal so the request never reaches past the
					// highest code.
					if (retInicialTemp <= retFinal) {
						Request.addProperty("ate", "" + retInicialTemp);
					} else {
						Request.addProperty("ate", "" + (retFinal));
					}
					setEnvelope();
					transport.call(SOAP_ACTION, soapEnvelope);
					SoapObject result = (SoapObject) soapEnvelope.bodyIn;
					SoapObject Msg = (SoapObject) result.getProperty("RetornaPrecoAndroidModResult");
					SoapObject d = (SoapObject) Msg.getProperty("diffgram");
					// uma faixa sem preços (diffgram vazio) não tem NewDataSet: o catch abaixo segue para a próxima faixa
					SoapObject c = (SoapObject) d.getProperty("NewDataSet");
					for (int a = 0; a < c.getPropertyCount(); a++) {
						Object objCustomer = c.getProperty(a);
						if (objCustomer instanceof SoapObject) {
							SoapObject objCust = (SoapObject) objCustomer;
							Preco retorno = new Preco();
							// Commas become points before parsing, so a value such as "12,5" reads
							// as 12.5.
							retorno.setItem(Integer.parseInt(objCust.getProperty("Pre_Id").toString().replaceAll("[,]", ".")));
							retorno.setValorGrup(Double.parseDouble(objCust.getProperty("Pre_ValorGrup").toString().replaceAll("[,]", ".")));
							retorno.setTipoFat(Integer.parseInt(objCust.getProperty("Pre_Produto").toString().replaceAll("[,]", ".")));
							retorno.setValor(Double.parseDouble(objCust.getProperty("Pre_Valor").toString().replaceAll("[,]", ".")));
							retorno.setEmbalagem(Integer.parseInt(objCust.getProperty("Pre_Embalagem").toString()));
							// Pre_ControleEstoque "true" stores 1 and any other value stores 0.
							if (Boolean.parseBoolean(objCust.getProperty("Pre_ControleEstoque").toString())) {
								retorno.setControleEstoque(1);
							} else {
								retorno.setControleEstoque(0);
							}
							// Rows go in as raw SQL value tuples ordered item, tipo fat, valor
							// grup, valor, stock flag and embalagem, for example
							// "(101,3,10.5,12.5, 1 , 6 )".
							objPrecoBLL.InserirSql("(" + retorno.getItem() + "," + retorno.getTipoFat() + "," + retorno.getValorGrup() + ","
									+ retorno.getValor() + ", " + retorno.getControleEstoque() + " , " + retorno.getEmbalagem() + " )");
						}
					}
				} catch (Exception ex) {
				}
				// The loop ends once the upper bound reaches retFinal; otherwise ++retInicialTemp
				// moves the start one past the previous upper bound.
				if (retInicialTemp >= retFinal) {
					r = false;
				} else {
					retInicial = ++retInicialTemp;
				}
			}
			// The server count joins prices, representative prices and products, ignores zero
			// prices and limits Pre_Id to the same first and last codes, so it counts the rows
			// this method should have inserted.
			String s = " tbPreco, tbPrecoRepres, tbProduto WHERE Valor_Do_Repres = " + valorRepres + " AND PreRep_Id = Pre_Produto AND pro_CodItem = Pre_Id AND Pre_Valor != 0  AND Pre_Id BETWEEN " + todos[0] + " AND "
					+ todos[1] + " ";
			int tab1 = objPrecoBLL.contTable();
			int tab2 = retornoLinhas(s);
			boolean fim = tab1 == tab2;
			if (fim) {
				// Order items are cleared only after the price count matched, so a failed price
				// load keeps them.
				PedidoBLL objPedido = new PedidoBLL(context);
				objPedido.apagaItem();
				retSinc = true;
			} else {
				retSinc = false;
			}
			return retSinc;
		}
		/**
		 * Replaces promotion items: promotion code, item code and a double price for each row.
		 */
		public boolean SincronizarItemPromocao() {
			SOAP_ACTION = NAMESPACE + "RetornoItemPromocao";
			try {
				Request = new SoapObject(NAMESPACE, "RetornoItemPromocao");
				setEnvelope();
				transport.call(SOAP_ACTION, soapEnvelope);
				SoapObject result = (SoapObject) soapEnvelope.bodyIn;
				SoapObject Msg = (SoapObject) result.getProperty("RetornoItemPromocaoResult");
				SoapObject d = (SoapObject) Msg.getProperty("diffgram");
				if (d.toString().equalsIgnoreCase("anyType{}")) {
					return true;
				}
				SoapObject c = (SoapObject) d.getProperty("NewDataSet");
				ItemPromocaoBLL objItemPromocaoBLL = new ItemPromocaoBLL(context);
				objItemPromocaoBLL.apagaTabela();
				if (c.getPropertyCount() == 0) {
					return true;
				}
				for (int a = 0; a < c.getPropertyCount(); a++) {
					Object objCustomer = c.getProperty(a);
					if (objCustomer instanceof SoapObject) {
						SoapObject objCust = (SoapObject) objCustomer;
						ItemPromocao retorno = new ItemPromocao();
						retorno.setCodProm(Integer.parseInt(objCust.getProperty("ItemProm_CodProm").toString()));
						retorno.setItem(Integer.parseInt(objCust.getProperty("ItemProm_CodItem").toString()));
						retorno.setPreco(Double.parseDouble(objCust.getProperty("ItemProm_PreItem").toString()));
						objItemPromocaoBLL.Inserir(retorno);
					}
				}
				int tab1 = objItemPromocaoBLL.contTable();
				int tab2 = retornoLinhas("tbItemPromocao");
				return tab1 == tab2;
			} catch (Exception ex) {
				return false;
			}
		}
		/**
		 * Replaces product to payment condition links through ProdutoBLL and checks them with
		 * contTable2, which is the count for this table and not for the products.
		 */
		public boolean SincronizarProdCondicao() {
			SOAP_ACTION = NAMESPACE + "RetornaProdCondicao";
			try {
				Request = new SoapObject(NAMESPACE, "RetornaProdCondicao");
				setEnvelope();
				transport.call(SOAP_ACTION, soapEnvelope);
				SoapObject result = (SoapObject) soapEnvelope.bodyIn;
				SoapObject Msg = (SoapObject) result.getProperty("RetornaProdCondicaoResult");
				SoapObject d = (SoapObject) Msg.getProperty("diffgram");
				if (d.toString().equalsIgnoreCase("anyType{}")) {
					return true;
				}
				SoapObject c = (SoapObject) d.getProperty("NewDataSet");
				ProdutoBLL objProdutoBLL = new ProdutoBLL(context);
				objProdutoBLL.apagaTabelaProdCond();
				if (c.getPropertyCount() == 0) {
					return true;
				}
				for (int a = 0; a < c.getPropertyCount(); a++) {
					Object objCustomer = c.getProperty(a);
					if (objCustomer instanceof SoapObject) {
						SoapObject objCust = (SoapObject) objCustomer;
						ProdCondicao retorno = new ProdCondicao();
						retorno.setCondpagto(Integer.parseInt(objCust.getProperty("ProCon_CodCondicao").toString()));
						retorno.setLibera(objCust.getProperty("ProCon_Libera").toString());
						retorno.setProduto(Integer.parseInt(objCust.getProperty("ProCon_CodItem").toString()));
						objProdutoBLL.InserirProdCondicao(retorno);
					}
				}
				int tab1 = objProdutoBLL.contTable2();
				int tab2 = retornoLinhas("tbProdCondicao");
				return tab1 == tab2;
			} catch (Exception ex) {
			}
			return false;
		}
		/**
		 * Replaces product to order type links; item and type codes must be integers.
		 */
		public boolean SincronizarProdTipoPed() {
			SOAP_ACTION = NAMESPACE + "RetornaProdTipoPed";
			try {
				Request = new SoapObject(NAMESPACE, "RetornaProdTipoPed");
				setEnvelope();
				transport.call(SOAP_ACTION, soapEnvelope);
				SoapObject result = (SoapObject) soapEnvelope.bodyIn;
				SoapObject Msg = (SoapObject) result.getProperty("RetornaProdTipoPedResult");
				SoapObject d = (SoapObject) Msg.getProperty("diffgram");
				if (d.toString().equalsIgnoreCase("anyType{}")) {
					return true;
				}
				SoapObject c = (SoapObject) d.getProperty("NewDataSet");
				ProdTipoPedBLL objProdTipoPedBLL = new ProdTipoPedBLL(context);
				objProdTipoPedBLL.apagaTabela();
				if (c.getPropertyCount() == 0) {
					return true;
				}
				for (int a = 0; a < c.getPropertyCount(); a++) {
					Object objCustomer = c.getProperty(a);
					if (objCustomer instanceof SoapObject) {
						SoapObject objCust = (SoapObject) objCustomer;
						ProdTipoPed retorno = new ProdTipoPed();
						retorno.setItem(Integer.parseInt(objCust.getProperty("ProTip_CodItem").toString()));
						retorno.setLibera(objCust.getProperty("ProTip_Libera").toString());
						retorno.setTipoped(Integer.parseInt(objCust.getProperty("ProTip_CodTipo").toString()));
						objProdTipoPedBLL.Inserir(retorno);
					}
				}
				int tab1 = objProdTipoPedBLL.contTable();
				int tab2 = retornoLinhas("tbProdTipoPed");
				return tab1 == tab2;
			} catch (Exception ex) {

			}

			return false;

		}
		/**
		 * Replaces activities for the representative, storing both code and description as text.
		 */
		public boolean SincronizarAtividade(String valorRepres) {
			SOAP_ACTION = NAMESPACE + "RetornaAtividade";
			try {
				Request = new SoapObject(NAMESPACE, "RetornaAtividade");
				Request.addProperty("ValorRepres", valorRepres);
				setEnvelope();
				transport.call(SOAP_ACTION, soapEnvelope);
				SoapObject result = (SoapObject) soapEnvelope.bodyIn;
				SoapObject Msg = (SoapObject) result.getProperty("RetornaAtividadeResult");
				SoapObject d = (SoapObject) Msg.getProperty("diffgram");
				if (d.toString().equalsIgnoreCase("anyType{}")) {
					return true;
				}
				SoapObject c = (SoapObject) d.getProperty("NewDataSet");
				AtividadeBLL objAtividadeBLL = new AtividadeBLL(context);
				objAtividadeBLL.apagaTabela();
				if (c.getPropertyCount() == 0) {
					return true;
				}
				for (int a = 0; a < c.getPropertyCount(); a++) {
					Object objCustomer = c.getProperty(a);
					if (objCustomer instanceof SoapObject) {
						SoapObject objCust = (SoapObject) objCustomer;
						Atividade retorno = new Atividade();
						retorno.setCodigo(objCust.getProperty("ati_Codigo").toString());
						retorno.setDescricao(objCust.getProperty("ati_Descricao").toString());
						objAtividadeBLL.Inserir(retorno);
					}
				}
				int tab1 = objAtividadeBLL.contTable();
				int tab2 = retornoLinhas("tbAtividade WHERE Valor_Do_Repres = " + valorRepres);
				return tab1 == tab2;
			} catch (Exception ex) {
			}
			return false;
		}
		/**
		 * Replaces customer price links for the representative; CliPre_Preco is kept as text.
		 */
		public boolean SincronizarCliPreco(String valorRepres) {
			SOAP_ACTION = NAMESPACE + "RetornaCliPreco";
			try {
				Request = new SoapObject(NAMESPACE, "RetornaCliPreco");
				Request.addProperty("ValorRepres", valorRepres);
				setEnvelope();
				transport.call(SOAP_ACTION, soapEnvelope);
				SoapObject result = (SoapObject) soapEnvelope.bodyIn;
				SoapObject Msg = (SoapObject) result.getProperty("RetornaCliPrecoResult");
				SoapObject d = (SoapObject) Msg.getProperty("diffgram");
				if (d.toString().equalsIgnoreCase("anyType{}")) {
					return true;
				}
				SoapObject c = (SoapObject) d.getProperty("NewDataSet");
				CliPrecoBLL objCliPrecoBLL = new CliPrecoBLL(context);
				objCliPrecoBLL.apagaTabela();
				if (c.getPropertyCount() == 0) {
					return true;
				}
				for (int a = 0; a < c.getPropertyCount(); a++) {
					Object objCustomer = c.getProperty(a);
					if (objCustomer instanceof SoapObject) {
						SoapObject objCust = (SoapObject) objCustomer;
						CliPreco retorno = new CliPreco();
						retorno.setCliente(Integer.parseInt(objCust.getProperty("CliPre_Cliente").toString()));
						retorno.setPreco(objCust.getProperty("CliPre_Preco").toString());
						objCliPrecoBLL.Inserir(retorno);
					}
				}
				int tab1 = objCliPrecoBLL.contTable();
				int tab2 = retornoLinhas("tbCliPreco WHERE Valor_Do_Repres = " + valorRepres);
				return tab1 == tab2;
			} catch (Exception ex) {
			}
			return false;
		}
		/**
		 * Replaces contacts for the representative, storing each email and user name as text.
		 */
		public boolean SincronizarContatos(String valorRepres) {
			SOAP_ACTION = NAMESPACE + "RetornaContatos";
			try {
				Request = new SoapObject(NAMESPACE, "RetornaContatos");
				Request.addProperty("ValorRepres", valorRepres);
				setEnvelope();
				transport.call(SOAP_ACTION, soapEnvelope);
				SoapObject result = (SoapObject) soapEnvelope.bodyIn;
				SoapObject Msg = (SoapObject) result.getProperty("RetornaContatosResult");
				SoapObject d = (SoapObject) Msg.getProperty("diffgram");
				if (d.toString().equalsIgnoreCase("anyType{}")) {
					return true;
				}
				SoapObject c = (SoapObject) d.getProperty("NewDataSet");
				ContatosBLL objContatosBLL = new ContatosBLL(context);
				objContatosBLL.apagaTabela();
				if (c.getPropertyCount() == 0) {
					return true;
				}
				for (int a = 0; a < c.getPropertyCount(); a++) {
					Object objCustomer = c.getProperty(a);
					if (objCustomer instanceof SoapObject) {
						SoapObject objCust = (SoapObject) objCustomer;
						Contatos retorno = new Contatos();
						retorno.setEmail(objCust.getProperty("con_Email").toString());
						retorno.setUsuario(objCust.getProperty("con_Usuario").toString());
						objContatosBLL.Inserir(retorno);
					}
				}
				int tab1 = objContatosBLL.contTable();
				int tab2 = retornoLinhas("tbContatos WHERE Valor_Do_Repres = " + valorRepres);
				return tab1 == tab2;
			} catch (Exception ex) {
			}
			return false;
		}
		/**
		 * Replaces the connection info row with the addresses and support contact from the
		 * service, stamped with the device's local time as yyyy-MM-dd HH:mm:ss. Only the first row
		 * is stored and the insert result is returned at once. An empty data set returns false
		 * after the table has already been cleared, and so does any exception.
		 */
		public boolean SincronizarRetornaIP() {
			SOAP_ACTION = NAMESPACE + "RetornaIP";
			try {
				Request = new SoapObject(NAMESPACE, "RetornaIP");
				setEnvelope();
				transport.call(SOAP_ACTION, soapEnvelope);
				SoapObject result = (SoapObject) soapEnvelope.bodyIn;
				SoapObject Msg = (SoapObject) result.getProperty("RetornaIPResult");
				SoapObject d = (SoapObject) Msg.getProperty("diffgram");
				SoapObject c = (SoapObject) d.getProperty("NewDataSet");
				ConexaoBLL objConexaoBLL = new ConexaoBLL(context);
				objConexaoBLL.apagaTabela();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String dtFMT = sdf.format(new Date());
				for (int a = 0; a < c.getPropertyCount(); a++) {
					Object objCustomer = c.getProperty(a);
					if (objCustomer instanceof SoapObject) {
						SoapObject objCust = (SoapObject) objCustomer;
						ConexaoInfo retorno = new ConexaoInfo();
						retorno.setIPdados1(objCust.getProperty("Con_IPdados1").toString());
						retorno.setIPdados2(objCust.getProperty("Con_IPdados2").toString());
						retorno.setIPimg1(objCust.getProperty("Con_IPimg1").toString());
						retorno.setIPimg2(objCust.getProperty("Con_IPimg2").toString());
						retorno.setSuporte(objCust.getProperty("Con_Suporte").toString());
						retorno.setUltConexao(dtFMT);
						return objConexaoBLL.Inserir(retorno);
					}
				}
			} catch (Exception ex) {
			}
			return false;
		}

		/**
		 * Same download as SincronizarRetornaIP, but it sets the StrictMode policy, stores neither
		 * the support field nor the timestamp, and returns true once the first row's insert has
		 * been attempted, whatever that insert returns.
		 */
		public boolean SincronizarRetornaIPmod() {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
			SOAP_ACTION = NAMESPACE + "RetornaIP";
			try {
				Request = new SoapObject(NAMESPACE, "RetornaIP");
				setEnvelope();
				transport.call(SOAP_ACTION, soapEnvelope);
				SoapObject result = (SoapObject) soapEnvelope.bodyIn;
				SoapObject Msg = (SoapObject) result.getProperty("RetornaIPResult");
				SoapObject d = (SoapObject) Msg.getProperty("diffgram");
				SoapObject c = (SoapObject) d.getProperty("NewDataSet");
				ConexaoBLL objConexaoBLL = new ConexaoBLL(context);
				objConexaoBLL.apagaTabela();
				for (int a = 0; a < c.getPropertyCount(); a++) {
					Object objCustomer = c.getProperty(a);
					if (objCustomer instanceof SoapObject) {
						SoapObject objCust = (SoapObject) objCustomer;
						ConexaoInfo retorno = new ConexaoInfo();
						retorno.setIPdados1(objCust.getProperty("Con_IPdados1").toString());
						retorno.setIPdados2(objCust.getProperty("Con_IPdados2").toString());
						retorno.setIPimg1(objCust.getProperty("Con_IPimg1").toString());
						retorno.setIPimg2(objCust.getProperty("Con_IPimg2").toString());
						objConexaoBLL.Inserir(retorno);
						return true;
					}
				}
			} catch (Exception ex) {
			}
			return false;
		}

	/**
	 * Replaces group to payment condition links, storing group, condition and liberation flag as
	 * text.
	 */
	public boolean SincronizarGrupoCondicao() {
		SOAP_ACTION = NAMESPACE + "RetornaGrupoCondicao";
		try {
			Request = new SoapObject(NAMESPACE, "RetornaGrupoCondicao");
			setEnvelope();
			transport.call(SOAP_ACTION, soapEnvelope);
			SoapObject result = (SoapObject) soapEnvelope.bodyIn;
			SoapObject Msg = (SoapObject) result
					.getProperty("RetornaGrupoCondicaoResult");
			SoapObject d = (SoapObject) Msg.getProperty("diffgram");
			if (d.toString().equalsIgnoreCase("anyType{}")) {
				return true;
			}
			SoapObject c = (SoapObject) d.getProperty("NewDataSet");
			GrupoCondicaoBLL objGrupoCondicaoBLL = new GrupoCondicaoBLL(
					context);
			objGrupoCondicaoBLL.apagaTabela();
			if (c.getPropertyCount() == 0) {
				return true;
			}
			for (int a = 0; a < c.getPropertyCount(); a++) {
				Object objCustomer = c.getProperty(a);
				if (objCustomer instanceof SoapObject) {
					SoapObject objCust = (SoapObject) objCustomer;
					GrupoCondicao retorno = new GrupoCondicao();
					retorno.setCodigo(objCust.getProperty("GruCon_Codigo")
							.toString());
					retorno.setCodCondicao(objCust.getProperty(
							"GruCon_CodCondicao").toString());
					retorno.setLibera(objCust.getProperty("GruCon_Libera")
							.toString());
					objGrupoCondicaoBLL.Inserir(retorno);
				}
			}
			int tab1 = objGrupoCondicaoBLL.contTable();
			int tab2 = retornoLinhas("tbGrupoCondicao");
			return tab1 == tab2;
		} catch (Exception ex) {
		}
		return false;
	}

	/**
	 * Replaces discount group mappings, each row pairing a Grup_DeDesc value with a Grup_ParaDesc
	 * value as text.
	 */
	public boolean SincronizarGrupoDesconto() {
		SOAP_ACTION = NAMESPACE + "RetornaGrupoDesconto";
		try {
			Request = new SoapObject(NAMESPACE, "RetornaGrupoDesconto");
			setEnvelope();
			transport.call(SOAP_ACTION, soapEnvelope);
			SoapObject result = (SoapObject) soapEnvelope.bodyIn;
			SoapObject Msg = (SoapObject) result
					.getProperty("RetornaGrupoDescontoResult");
			SoapObject d = (SoapObject) Msg.getProperty("diffgram");
			if (d.toString().equalsIgnoreCase("anyType{}")) {
				return true;
			}
			SoapObject c = (SoapObject) d.getProperty("NewDataSet");
			GrupoDescontoBLL objGrupoDescontoBLL = new GrupoDescontoBLL(context);
			objGrupoDescontoBLL.apagaTabela();
			if (c.getPropertyCount() == 0) {
				return true;
			}
			for (int a = 0; a < c.getPropertyCount(); a++) {
				Object objCustomer = c.getProperty(a);
				if (objCustomer instanceof SoapObject) {
					SoapObject objCust = (SoapObject) objCustomer;
					GrupoDesconto retorno = new GrupoDesconto();
					retorno.setDeDesc(objCust.getProperty("Grup_DeDesc")
							.toString());
					retorno.setParaDesc(objCust.getProperty("Grup_ParaDesc")
							.toString());
					objGrupoDescontoBLL.Inserir(retorno);
				}
			}
			int tab1 = objGrupoDescontoBLL.contTable();
			int tab2 = retornoLinhas("tbGrupoDesconto");
			return tab1 == tab2;
		} catch (Exception ex) {
		}
		return false;
	}

	/**
	 * Replaces document types through DoctoBLL.Inserir; contTable2 is the count that matches this
	 * table, while contTable belongs to SincronizarDocto.
	 */
	public boolean SincronizarTipoDocto() {
		SOAP_ACTION = NAMESPACE + "RetornaTipoDocto";
		try {
			Request = new SoapObject(NAMESPACE, "RetornaTipoDocto");
			setEnvelope();
			transport.call(SOAP_ACTION, soapEnvelope);
			SoapObject result = (SoapObject) soapEnvelope.bodyIn;
			SoapObject Msg = (SoapObject) result
					.getProperty("RetornaTipoDoctoResult");
			SoapObject d = (SoapObject) Msg.getProperty("diffgram");
			if (d.toString().equalsIgnoreCase("anyType{}")) {
				return true;
			}
			SoapObject c = (SoapObject) d.getProperty("NewDataSet");
			DoctoBLL objDoctoBLL = new DoctoBLL(context);
			objDoctoBLL.apagaTabela();
			if (c.getPropertyCount() == 0) {
				return true;
			}
			for (int a = 0; a < c.getPropertyCount(); a++) {
				Object objCustomer = c.getProperty(a);
				if (objCustomer instanceof SoapObject) {
					SoapObject objCust = (SoapObject) objCustomer;
					Docto retorno = new Docto();
					retorno.setCodigo(objCust.getProperty("TipDoc_TipoDocto")
							.toString());
					retorno.setDescricao(objCust.getProperty("TipDoc_Descricao")
							.toString());
					objDoctoBLL.Inserir(retorno);
				}
			}
			int tab1 = objDoctoBLL.contTable2();
			int tab2 = retornoLinhas("tbTipoDocto");
			return tab1 == tab2;
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * Replaces billing type to document type links, all three fields stored as text.
	 */
	public boolean SincronizarTipoFat_TipoDocto() {
		SOAP_ACTION = NAMESPACE + "RetornaTipoFat_TipoDocto";
		try {
			Request = new SoapObject(NAMESPACE, "RetornaTipoFat_TipoDocto");
			setEnvelope();
			transport.call(SOAP_ACTION, soapEnvelope);
			SoapObject result = (SoapObject) soapEnvelope.bodyIn;
			SoapObject Msg = (SoapObject) result
					.getProperty("RetornaTipoFat_TipoDoctoResult");
			SoapObject d = (SoapObject) Msg.getProperty("diffgram");
			if (d.toString().equalsIgnoreCase("anyType{}")) {
				return true;
			}
			SoapObject c = (SoapObject) d.getProperty("NewDataSet");
			TipoFatDoctoBLL objTipoFatDoctoBLL = new TipoFatDoctoBLL(context);
			objTipoFatDoctoBLL.apagaTabela();
			if (c.getPropertyCount() == 0) {
				return true;
			}
			for (int a = 0; a < c.getPropertyCount(); a++) {
				Object objCustomer = c.getProperty(a);
				if (objCustomer instanceof SoapObject) {
					SoapObject objCust = (SoapObject) objCustomer;
					TipoFatDocto retorno = new TipoFatDocto();
					retorno.setTipoDocto(objCust.getProperty(
							"TipFatDoc_TipoDocto").toString());
					retorno.setTipoFatura(objCust.getProperty(
							"TipFatDoc_TipoFatura").toString());
					retorno.setLibera(objCust.getProperty("TipFatDoc_Libera")
							.toString());
					objTipoFatDoctoBLL.Inserir(retorno);
				}
			}
			int tab1 = objTipoFatDoctoBLL.contTable();
			int tab2 = retornoLinhas("tbTipoFat_TipoDocto");
			return tab1 == tab2;
		} catch (Exception ex) {
		}
		return false;
	}

	/**
	 * Replaces product permission rows; ProPer_Permite must be an integer and the product is kept
	 * as text.
	 */
	public boolean SincronizarProdPermite() {
		SOAP_ACTION = NAMESPACE + "RetornaProdPermite";
		try {
			Request = new SoapObject(NAMESPACE, "RetornaProdPermite");
			setEnvelope();
			transport.call(SOAP_ACTION, soapEnvelope);
			SoapObject result = (SoapObject) soapEnvelope.bodyIn;
			SoapObject Msg = (SoapObject) result
					.getProperty("RetornaProdPermiteResult");
			SoapObject d = (SoapObject) Msg.getProperty("diffgram");
			if (d.toString().equalsIgnoreCase("anyType{}")) {
				return true;
			}
			SoapObject c = (SoapObject) d.getProperty("NewDataSet");
			ProdPermiteBLL objProdPermiteBLL = new ProdPermiteBLL(context);
			objProdPermiteBLL.apagaTabela();
			if (c.getPropertyCount() == 0) {
				return true;
			}
			for (int a = 0; a < c.getPropertyCount(); a++) {
				Object objCustomer = c.getProperty(a);
				if (objCustomer instanceof SoapObject) {
					SoapObject objCust = (SoapObject) objCustomer;
					ProdPermite retorno = new ProdPermite();
					retorno.setPermite(Integer.parseInt(objCust.getProperty(
							"ProPer_Permite").toString()));
					retorno.setProduto(objCust.getProperty("ProPer_Produto")
							.toString());
					objProdPermiteBLL.Inserir(retorno);
				}
			}
			int tab1 = objProdPermiteBLL.contTable();
			// The count used for the comparison is the one returned by the second request.
			retornoLinhas("tbProdPermite");
			int tab2 = retornoLinhas("tbProdPermite");
			return tab1 == tab2;
		} catch (Exception ex) {
		}
		return false;
	}
	/**
	 * Replaces entity billing type links through EmpresaTipoFatBLL; EntTip_Codigo must be an
	 * integer.
	 */
	public boolean SincronizarEmpresaTipoFat() {
		SOAP_ACTION = NAMESPACE + "RetornaEntidadeTipoFat";
		try {
			Request = new SoapObject(NAMESPACE, "RetornaEntidadeTipoFat");
			setEnvelope();
			transport.call(SOAP_ACTION, soapEnvelope);
			SoapObject result = (SoapObject) soapEnvelope.bodyIn;
			SoapObject Msg = (SoapObject) result.getProperty("RetornaEntidadeTipoFatResult");
			SoapObject d = (SoapObject) Msg.getProperty("diffgram");
			if (d.toString().equalsIgnoreCase("anyType{}")) {
				return true;
			}
			SoapObject c = (SoapObject) d.getProperty("NewDataSet");
			EmpresaTipoFatBLL objEmpresa = new EmpresaTipoFatBLL(context);
			objEmpresa.apagaTabela();
			if (c.getPropertyCount() == 0) {
				return true;
			}
			for (int a = 0; a < c.getPropertyCount(); a++) {
				Object objCustomer = c.getProperty(a);
				if (objCustomer instanceof SoapObject) {
					SoapObject objCust = (SoapObject) objCustomer;
					EntidadeTipoFat retorno = new EntidadeTipoFat();
					retorno.setEmpresa(Integer.parseInt(objCust.getProperty("EntTip_Codigo").toString()));
					retorno.setTipofat(objCust.getProperty("EntTip_TipoFat").toString());
					retorno.setLibera(objCust.getProperty("EntTip_Libera").toString());
					objEmpresa.Inserir(retorno);
				}
			}
			int tab1 = objEmpresa.contTable();
			int tab2 = retornoLinhas("tbEntidadeTipoFat");
			return tab1 == tab2;
		} catch (Exception ex) {
		}
		return false;
	}
	
	/**
	 * Tells the service to switch the representative's connection code; the reply and any error
	 * are ignored, so the caller gets no confirmation that the change took place.
	 */
	public void mudarConexao(String valRepres,int codConexao)
	{
		SOAP_ACTION = NAMESPACE + "MudarConexao";
		try {
			Request = new SoapObject(NAMESPACE, "MudarConexao");
			Request.addProperty("ValorRepres", valRepres);
			Request.addProperty("ValorConexao", codConexao);
			setEnvelope();
			transport.call(SOAP_ACTION, soapEnvelope);
		} catch (Exception ex) {
		}
	}
	/**
	 * Notifies the service about one order; like mudarConexao it ignores the reply and swallows
	 * every error. The representative is passed as a double here, while the other methods pass it
	 * as text.
	 */
	public void mudarPedido(double valRepres,String codPed)
	{
		SOAP_ACTION = NAMESPACE + "MudarPedido";
		try {
			Request = new SoapObject(NAMESPACE, "MudarPedido");
			Request.addProperty("ValorRepres", valRepres);
			Request.addProperty("Pedido", codPed);
			setEnvelope();
			transport.call(SOAP_ACTION, soapEnvelope);
		} catch (Exception ex) {
		}
	}

	/**
	 * Returns true only when an active network exists and its type is Wi-Fi or mobile, so other
	 * types return false. It does not call isConnected, so a network that is active but not yet
	 * connected still counts.
	 */
	public boolean checkConnection() {
		ConnectivityManager conMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = conMgr.getActiveNetworkInfo();
		if (info != null) {
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				return true;
			} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns true when the active network, of any type, is connected or still connecting.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Restores order headers from the server backup. Rows are added without clearing the order
	 * table first, a failed insert does not stop the loop but makes the result false, and
	 * fadigaPedido runs after all rows whether or not every insert succeeded. An empty diffgram
	 * returns true without calling fadigaPedido.
	 */
	public boolean SincronizarHistorico(String valorRepres) {
			SOAP_ACTION = NAMESPACE + "RetornoHistoricoAndroid";
			try {
				Request = new SoapObject(NAMESPACE, "RetornoHistoricoAndroid");
				Request.addProperty("ValorRepres", valorRepres);
				setEnvelope();
				transport.call(SOAP_ACTION, soapEnvelope);
				SoapObject result = (SoapObject) soapEnvelope.bodyIn;
				SoapObject Msg = (SoapObject) result.getProperty("RetornoHistoricoAndroidResult");
				SoapObject d = (SoapObject) Msg.getProperty("diffgram");
				if (d.toString().equalsIgnoreCase("anyType{}")) {
					return true;
				}
				SoapObject c = (SoapObject) d.getProperty("NewDataSet");
				PedidoBLL objPedido = new PedidoBLL(context);
				boolean insere = true;
				for (int a = 0; a < c.getPropertyCount(); a++) {
					Object objCustomer = c.getProperty(a);
					if (objCustomer instanceof SoapObject) {
						SoapObject objCust = (SoapObject) objCustomer;
						Pedido retorno = new Pedido();
						retorno.setRepres(Integer.parseInt(objCust.getProperty("BkpPed_Repres").toString()));
						retorno.setPedido(objCust.getProperty("BkpPed_Pedido").toString());
						retorno.setCliente(objCust.getProperty("BkpPed_CodCliente").toString());
						retorno.setCondPagto(objCust.getProperty("BkpPed_CodCondicao").toString());
						retorno.setDocto(objCust.getProperty("BkpPed_TipoDocto").toString());
						retorno.setData(objCust.getProperty("BkpPed_Data").toString());
						retorno.setTipoPed(objCust.getProperty("BkpPed_TipoPed").toString());
						retorno.setObs(objCust.getProperty("BkpPed_Obs").toString());
						retorno.setEmpresa(objCust.getProperty("BkpPed_Entidade").toString());
						retorno.setTipoFat(objCust.getProperty("BkpPed_TipoFatur").toString());
						retorno.setEnviado(objCust.getProperty("BkpPed_Enviado").toString());
						// Inserts keep going after a failure, so one bad row does not block the
						// others but still makes the method return false.
						if (!objPedido.Inserir(retorno)) {
							insere = false;
						}
					}
				}
				objPedido.fadigaPedido();
				return insere;
			} catch (Exception ex) {
			}
			return false;
		}

	/**
	 * For each local order code, downloads its backed-up items, replaces the concluded local items
	 * of that order and checks the count for that order. The first count mismatch returns false at
	 * once; an exception for one order is swallowed and the loop moves on, so that order does not
	 * affect the result.
	 */
	public boolean SincronizarHistoricoItem(String valorRepres) {
		SOAP_ACTION = NAMESPACE + "RetornoHistoricoItensAndroid";
		ItemBLL objItem = new ItemBLL(context);
		PedidoBLL objPedido = new PedidoBLL(context);
		// Comma separated order codes of the representative; an empty string splits into a single
		// empty code.
		String codPed = objPedido.getAllPedCod(valorRepres);
		String[] todos = codPed.split("[,]");
		for (int a = 0; a < todos.length; a++) {
			try {
				Request = new SoapObject(NAMESPACE,
						"RetornoHistoricoItensAndroid");
				Request.addProperty("ValorRepres", valorRepres);
				Request.addProperty("ValorPed", "" + todos[a]);
				setEnvelope();
				transport.call(SOAP_ACTION, soapEnvelope);
				SoapObject result = (SoapObject) soapEnvelope.bodyIn;
				SoapObject Msg = (SoapObject) result
						.getProperty("RetornoHistoricoItensAndroidResult");
				SoapObject d = (SoapObject) Msg.getProperty("diffgram");
				SoapObject c = (SoapObject) d.getProperty("NewDataSet");
				String codItens = "";
				for (int b = 0; b < c.getPropertyCount(); b++) {
					Object objCustomer = c.getProperty(b);
					if (objCustomer instanceof SoapObject) {
						SoapObject objCust = (SoapObject) objCustomer;
						// Builds one SQL value tuple per item, each closed by "|", with 1 and 2 as
						// the last two values. Example: "(12,345,1,10,5.0,9.9,11.0,0,10,0,1,2) |".
						codItens += "("
								+ objCust.getProperty("BkpIte_Repres")
										.toString()
								+ ","
								+ objCust.getProperty("BkpIte_Pedido")
										.toString()
								+ ","
								+ objCust.getProperty("BkpIte_Item").toString()
								+ ","
								+ objCust.getProperty("BkpIte_Qtde").toString()
								+ ","
								+ objCust.getProperty("BkpIte_PercDesc")
										.toString().replaceAll("[,]", ".")
								+ ","
								+ objCust.getProperty("BkpIte_ValorUnitar")
										.toString().replaceAll("[,]", ".")
								+ ","
								+ objCust.getProperty("BkpIte_ValorTab")
										.toString().replaceAll("[,]", ".")
								+ ","
								+ objCust.getProperty("BkpIte_PrecoST")
										.toString().replaceAll("[,]", ".")
								+ ","
								+ objCust.getProperty("BkpIte_QtdeOk") + ","
								+ objCust.getProperty("BkpIte_QtdeCorte")
										.toString() + ",1,2) |";
					}
				}
				// The database is opened just for this delete and closed before InserirSql, which
				// writes the items through ItemBLL.
				db = objConexao.getWritableDatabase();
				// Only rows of this order with Concluido = 1 are deleted, so any other items of
				// the same order stay untouched.
				db.delete("tbItPed", "Pedido = ? AND Concluido = 1", new String[]{todos[a]});
				db.close();
				objItem.InserirSql(codItens);
				// Compares the local item count of this order with the backup count on the server
				// filtered by the same order and representative; one mismatch ends the whole
				// method with false.
				if (objItem.contTable(todos[a], valorRepres) != retornoLinhas("  tbBkpItemPedido  where BkpIte_Pedido = "
						+ todos[a] + " and BkpIte_Repres = " + valorRepres)) {
					return false;
				}
			} catch (Exception ex) {
			}
		}
		return true;
	}

	/**
	 * Walks the order codes with an explicit index, logs a SoapFault body instead of parsing it,
	 * normalises every number through numeroSql and makes no count check. It returns true on every
	 * path, including an empty order list where no request is made, so a failed order shows up
	 * only in the log or as missing items.
	 */
	public boolean SincronizarHistoricoItemMod(String valorRepres) {
		boolean r = true;
		SOAP_ACTION = NAMESPACE + "RetornoHistoricoItensAndroid";
		ItemBLL objItem = new ItemBLL(context);
		PedidoBLL objPedido = new PedidoBLL(context);
		String codPed = objPedido.getAllPedCod(valorRepres);
		String[] todos = codPed.split("[,]");
		if (!codPed.equals("")) {
			int a = 0;
			while (r) {
				try {
					Request = new SoapObject(NAMESPACE,
							"RetornoHistoricoItensAndroid");
					Request.addProperty("ValorRepres", valorRepres);
					// Sends one order code per request, so the number of calls equals the number
					// of codes.
					Request.addProperty("ValorPed", "" + todos[a]);
					setEnvelope();
					transport.call(SOAP_ACTION, soapEnvelope);
					// A SoapFault body is logged with an empty tag and the order is skipped; its
					// local rows are not deleted.
					if (soapEnvelope.bodyIn instanceof SoapFault) {
						String str = ((SoapFault) soapEnvelope.bodyIn).faultstring;
						Log.i("", str);

					} else {
						SoapObject result = (SoapObject) soapEnvelope.bodyIn;
						SoapObject Msg = (SoapObject) result
								.getProperty("RetornoHistoricoItensAndroidResult");
						SoapObject d = (SoapObject) Msg.getProperty("diffgram");
						// um pedido sem itens (diffgram vazio) não tem NewDataSet: o catch abaixo segue para o próximo
						SoapObject c = (SoapObject) d.getProperty("NewDataSet");
						String codItens = "";

						for (int b = 0; b < c.getPropertyCount(); b++) {
							Object objCustomer = c.getProperty(b);
							if (objCustomer instanceof SoapObject) {
								SoapObject objCust = (SoapObject) objCustomer;
								// numeroSql rewrites each value as a plain decimal; text that is
								// not a number throws here, which skips this order before its
								// local items are deleted.
								codItens += "("
										+ numeroSql(objCust.getProperty("BkpIte_Repres")
												.toString())
										+ ","
										+ numeroSql(objCust
												.getProperty("BkpIte_Pedido")
												.toString())
										+ ","
										+ numeroSql(objCust.getProperty("BkpIte_Item")
												.toString())
										+ ","
										+ numeroSql(objCust.getProperty("BkpIte_Qtde")
												.toString())
										+ ","
										+ numeroSql(objCust.getProperty("BkpIte_PercDesc")
												.toString().replaceAll("[,]",
														"."))
										+ ","
										+ numeroSql(objCust.getProperty(
												"BkpIte_ValorUnitar")
												.toString()
												.replaceAll("[,]", "."))
										+ ","
										+ numeroSql(objCust.getProperty("BkpIte_ValorTab")
												.toString()
												.replaceAll("[,]", "."))
										+ ","
										+ numeroSql(objCust.getProperty("BkpIte_PrecoST")
												.toString()
												.replaceAll("[,]", "."))
										+ ","
										+ numeroSql(String.valueOf(objCust.getProperty("BkpIte_QtdeOk")))
										+ ","
										+ numeroSql(objCust.getProperty("BkpIte_QtdeCorte")
												.toString()) + ",1,2) |";
							}
						}
						// os itens do pedido são trocados pela cópia do servidor, e não repetidos a cada sincronização
						db = objConexao.getWritableDatabase();
						// Deleting this order's concluded rows right before InserirSql means a
						// throw in the parsing above leaves the existing rows in place.
						db.delete("tbItPed", "Pedido = ? AND Concluido = 1", new String[]{todos[a]});
						db.close();
						objItem.InserirSql(codItens);
					}

				} catch (Exception ex) {
				}
				// The index advances only here, after the catch, so an exception in one order
				// still moves on to the next until the last code is done.
				if (a == todos.length - 1) {
					r = false;
				} else {
					a++;
				}
			}
		} else {
			r = true;
			return r;
		}
		return true;
	}

	/**
	 * Trims the text and prints it as a plain decimal without exponent notation, so " 1.5E+3"
	 * becomes "1500", "007" becomes "7" and "5.0" stays "5.0"; text that is not a number throws
	 * NumberFormatException.
	 */
	private static String numeroSql(String valor) {
		return new BigDecimal(valor.trim()).toPlainString();
	}

}
