-- Data of the company server stand-in (ServidorSoap): its tables, named as the app's row-count
-- expressions and DataSet columns name them, for representatives 101 (Ana) and 202 (Bruno).
-- Dates are relative to today so that titles stay overdue or not and the history is recent.
CREATE TABLE tbRepresentante (repres VARCHAR(10) PRIMARY KEY, senha VARCHAR(20));
INSERT INTO tbRepresentante VALUES ('101', 'ana2024'), ('202', 'bruno55');

-- Con_IPdados1/2 are set at start to the stand-in's own address.
CREATE TABLE tbConexao (Con_IPdados1 VARCHAR(100), Con_IPdados2 VARCHAR(100), Con_IPimg1 VARCHAR(100), Con_IPimg2 VARCHAR(100), Con_Suporte VARCHAR(100));
INSERT INTO tbConexao VALUES ('', '', 'http://127.0.0.1/imagens', 'http://127.0.0.1/imagens', 'suporte@empresa.example');

CREATE TABLE tbParametro (Valor_Do_Repres INT, par_CodRepres INT, par_Nome VARCHAR(60), par_SaldoFlex DECIMAL(12,2), par_MinimoPed DECIMAL(12,2), par_QtdePed INT, par_DiasManter INT, par_Bonificacao BOOLEAN, par_TotalDesc DECIMAL(6,2), par_Conexao INT, par_Versao DOUBLE PRECISION, par_CMD VARCHAR(1000));
INSERT INTO tbParametro VALUES (101, 101, 'Ana Souza', 300, 50, 3, 30, TRUE, 15, 0, 7.2, NULL), (202, 202, 'Bruno Lima', 0, 80, 3, 30, FALSE, 10, 0, 7.2, NULL);

CREATE TABLE tbCidade (Valor_Do_Repres INT, cid_Codigo INT, cid_Nome VARCHAR(60), cid_UF CHAR(2));
INSERT INTO tbCidade VALUES (101, 1, 'Sao Paulo', 'SP'), (101, 2, 'Campinas', 'SP'), (101, 3, 'Belo Horizonte', 'MG'), (202, 1, 'Sao Paulo', 'SP');

CREATE TABLE tbClientes (Valor_Do_Repres INT, cli_Codigo INT, cli_Nome VARCHAR(60), cli_Endereco VARCHAR(60), cli_Num VARCHAR(10), cli_Bairro VARCHAR(40), cli_Cep VARCHAR(10), cli_Cidade INT, cli_CNPJ VARCHAR(14), cli_Telefone VARCHAR(15), cli_LimitCred DECIMAL(12,2), cli_email VARCHAR(60), cli_FazPedido CHAR(1), cli_PermiteParc CHAR(1));
-- customer 0 holds what a customer registered on the device may use (actPedidos' codCliente "0")
INSERT INTO tbClientes VALUES
 (101, 1001, 'Mercado Bom Preco Ltda', 'Rua das Flores', '120', 'Centro', '01010-000', 1, '11222333000181', '1133334444', 5000, 'compras@bompreco.example', 's', 's'),
 (101, 1002, 'Padaria Pao Quente', 'Av. Brasil', '45', 'Jardim', '13010-100', 2, '22333444000181', '1932221111', 1000, 'padaria@paoquente.example', 'n', 'n'),
 (101, 1003, 'Emporio Minas', 'Rua da Bahia', '900', 'Funcionarios', '30160-011', 3, '33444555000181', '3132225555', 2000, 'emporio@minas.example', 'n', 's'),
 (101, 1004, 'Supermercado Horizonte', 'Av. Afonso Pena', '1500', 'Centro', '30130-005', 3, '44555666000181', '3132226666', 8000, 'compras@horizonte.example', 's', 's'),
 (101, 0, 'CLIENTE NOVO (CADASTRO)', '-', '-', '-', '00000-000', 1, '00000000000000', '-', 0, 'cadastro@empresa.example', 's', 's'),
 (202, 2001, 'Armazem Paulista', 'Rua Augusta', '300', 'Consolacao', '01305-000', 1, '55666777000181', '1130304040', 3000, 'armazem@paulista.example', 's', 's');

CREATE TABLE tbEntidades (ent_Codigo INT, ent_Descricao VARCHAR(60));
INSERT INTO tbEntidades VALUES (1, 'Distribuidora Exemplo'), (2, 'Exemplo Atacado');

CREATE TABLE tbTipoPed (tip_Codigo INT, tip_Descricao VARCHAR(40), tip_Tipo CHAR(1), tip_DebFlex CHAR(1), tip_PermiteParc CHAR(1), tip_MinimoPed DECIMAL(12,2));
INSERT INTO tbTipoPed VALUES (1, 'Venda', 'v', 'n', 's', 50), (11, 'Bonificacao', 'b', 's', 'n', 0);

CREATE TABLE tbTipoFat (Valor_Do_Repres INT, TipFat_Codigo VARCHAR(2), TipFat_Preco INT);
INSERT INTO tbTipoFat VALUES (101, 'V', 1), (101, 'M', 2), (202, 'V', 1);

CREATE TABLE tbTipoDocto (TipDoc_TipoDocto VARCHAR(5), TipDoc_Descricao VARCHAR(40));
INSERT INTO tbTipoDocto VALUES ('BOL', 'Boleto'), ('DIN', 'Dinheiro');

CREATE TABLE tbEntidadeDocto (EntDoc_Codigo INT, EntDoc_TipoDocto VARCHAR(5), EntDoc_Libera CHAR(1));
INSERT INTO tbEntidadeDocto VALUES (1, 'BOL', 's'), (1, 'DIN', 's'), (2, 'BOL', 's');

CREATE TABLE tbTipoFat_TipoDocto (TipFatDoc_TipoDocto VARCHAR(5), TipFatDoc_TipoFatura VARCHAR(2), TipFatDoc_Libera CHAR(1));
INSERT INTO tbTipoFat_TipoDocto VALUES ('BOL', 'V', 's'), ('DIN', 'V', 's'), ('BOL', 'M', 's');

CREATE TABLE tbEntidadeTipoFat (EntTip_Codigo INT, EntTip_TipoFat VARCHAR(2), EntTip_Libera CHAR(1));
INSERT INTO tbEntidadeTipoFat VALUES (1, 'V', 'S'), (1, 'M', 'S'), (2, 'V', 'S');

CREATE TABLE tbCondPagto (ConPag_Codigo INT, ConPag_Descricao VARCHAR(40), ConPag_Percentual DECIMAL(6,2), ConPag_QtdeParc INT, ConPag_PrazoMedio INT, ConPag_ValMinimo DECIMAL(12,2), ConPag_CodProm INT);
INSERT INTO tbCondPagto VALUES (1, 'A vista', 1, 1, 0, 0, 0), (2, '30/60 dias', 1.03, 2, 45, 100, 1);

CREATE TABLE tbCondParc (ConPar_Codigo INT, ConPar_NumParcela INT, ConPar_DiasParcela INT, ConPar_PercPed DECIMAL(6,2));
INSERT INTO tbCondParc VALUES (1, 1, 0, 100), (2, 1, 30, 50), (2, 2, 60, 50);

CREATE TABLE tbDoctoCondicao (doc_Codigo VARCHAR(5), doc_TipoDocto INT, doc_Libera CHAR(1));
INSERT INTO tbDoctoCondicao VALUES ('BOL', 1, 's'), ('BOL', 2, 's'), ('DIN', 1, 's');

CREATE TABLE tbCliCond (Valor_Do_Repres INT, CliCod_Cliente INT, CliCod_CodCondicao INT, CliCod_Libera CHAR(1));
INSERT INTO tbCliCond VALUES (101, 0, 1, 's'), (101, 1001, 1, 's'), (101, 1001, 2, 's'), (101, 1004, 1, 's'), (202, 2001, 1, 's');

CREATE TABLE tbCliDocto (Valor_Do_Repres INT, CliDoc_Cliente INT, CliDoc_Docto VARCHAR(5), CliDoc_Libera CHAR(1));
INSERT INTO tbCliDocto VALUES (101, 0, 'BOL', 's'), (101, 1001, 'BOL', 's'), (101, 1001, 'DIN', 's'), (101, 1004, 'BOL', 's'), (202, 2001, 'BOL', 's');

CREATE TABLE tbCliEnt (Valor_Do_Repres INT, CliEnt_Cliente INT, CliEnt_CodEntidade INT, CliEnt_Libera CHAR(1));
INSERT INTO tbCliEnt VALUES (101, 0, 1, 's'), (101, 1001, 1, 's'), (101, 1001, 2, 's'), (101, 1004, 1, 's'), (202, 2001, 1, 's');

CREATE TABLE tbCliPreco (Valor_Do_Repres INT, CliPre_Cliente INT, CliPre_Preco VARCHAR(5));
INSERT INTO tbCliPreco VALUES (101, 0, '1'), (101, 1001, '1'), (101, 1001, '2'), (101, 1004, '1'), (202, 2001, '1');

CREATE TABLE tbFornecedor (for_Codigo INT, for_Nome VARCHAR(60));
INSERT INTO tbFornecedor VALUES (10, 'Alimentos Sul'), (20, 'Bebidas Norte');

CREATE TABLE tbGrupo (gru_Codigo INT, gru_Descricao VARCHAR(40));
INSERT INTO tbGrupo VALUES (1, 'Mercearia'), (2, 'Bebidas');

CREATE TABLE tbTributacao (Valor_Do_Repres INT, tri_Codigo INT, tri_Iva DECIMAL(6,2), tri_UF CHAR(2), tri_ICMSInterestadual DECIMAL(6,2), tri_ICMSInterno DECIMAL(6,2));
INSERT INTO tbTributacao VALUES (101, 1, 0, 'SP', 12, 18), (101, 1, 40, 'MG', 12, 18), (202, 1, 0, 'SP', 12, 18);

CREATE TABLE tbProduto (pro_CodItem INT PRIMARY KEY, pro_Descricao VARCHAR(60), pro_Unidade VARCHAR(5), pro_QtdeVenda INT, pro_QtdeFechada INT, pro_CodGrupo INT, pro_DescMaximo DECIMAL(6,2), pro_AcresMaximo DECIMAL(6,2), pro_Fornecedor VARCHAR(10), pro_Comissao DECIMAL(6,2), pro_UnidFechada VARCHAR(5), pro_CodTrib INT);
INSERT INTO tbProduto VALUES
 (501, 'Arroz Tipo 1 5kg', 'UN', 1, 6, 1, 10, 20, '10', 3, 'CX', 1),
 (502, 'Feijao Carioca 1kg', 'UN', 1, 10, 1, 5, 15, '10', 3, 'CX', 1),
 (503, 'Refrigerante Cola 2L', 'UN', 1, 6, 2, 8, 10, '20', 2, 'FD', 1);

-- Pre_Id is the product, Pre_Produto the price table (the billing type's TipFat_Preco).
CREATE TABLE tbPreco (Pre_Id INT, Pre_Produto INT, Pre_Valor DECIMAL(12,2), Pre_ValorGrup DECIMAL(12,2), Pre_Embalagem INT, Pre_ControleEstoque BOOLEAN);
INSERT INTO tbPreco VALUES
 (501, 1, 25.90, 25.90, 1, TRUE), (501, 1, 150.00, 150.00, 2, FALSE), (501, 2, 27.50, 27.50, 1, TRUE),
 (502, 1, 8.40, 8.40, 1, TRUE), (502, 2, 8.90, 8.90, 1, TRUE),
 (503, 1, 8.00, 8.00, 1, TRUE), (503, 2, 8.60, 8.60, 1, TRUE);

CREATE TABLE tbPrecoRepres (PreRep_Id INT, Valor_Do_Repres INT);
INSERT INTO tbPrecoRepres VALUES (1, 101), (2, 101), (1, 202);

CREATE TABLE tbPromocao (prom_CodProm INT, prom_Percentual DECIMAL(6,2));
INSERT INTO tbPromocao VALUES (1, 5);

CREATE TABLE tbItemPromocao (ItemProm_CodProm INT, ItemProm_CodItem INT, ItemProm_PreItem DECIMAL(12,2));
INSERT INTO tbItemPromocao VALUES (1, 503, 7);

-- a product listed with a payment condition may not be sold under it
CREATE TABLE tbProdCondicao (ProCon_CodItem INT, ProCon_CodCondicao INT, ProCon_Libera CHAR(1));
INSERT INTO tbProdCondicao VALUES (503, 2, 'n');

CREATE TABLE tbProdTipoPed (ProTip_CodItem INT, ProTip_CodTipo INT, ProTip_Libera CHAR(1));
INSERT INTO tbProdTipoPed VALUES (501, 1, 's'), (502, 1, 's'), (503, 1, 's'), (503, 11, 's');

CREATE TABLE tbProdPermite (ProPer_Permite INT, ProPer_Produto VARCHAR(10));
INSERT INTO tbProdPermite VALUES (0, '501'), (0, '502'), (0, '503');

CREATE TABLE tbGrupoCondicao (GruCon_Codigo VARCHAR(5), GruCon_CodCondicao VARCHAR(5), GruCon_Libera CHAR(1));
INSERT INTO tbGrupoCondicao VALUES ('1', '1', 's'), ('1', '2', 's'), ('2', '1', 's');

-- no family discount rule: a test adds one when it needs it
CREATE TABLE tbGrupoDesconto (Grup_DeDesc VARCHAR(5), Grup_ParaDesc VARCHAR(5));

CREATE TABLE tbAtividade (Valor_Do_Repres INT, ati_Codigo VARCHAR(5), ati_Descricao VARCHAR(40));
INSERT INTO tbAtividade VALUES (101, '1', 'Supermercado'), (101, '2', 'Padaria'), (202, '1', 'Supermercado');

CREATE TABLE tbContatos (Valor_Do_Repres INT, con_Email VARCHAR(60), con_Usuario VARCHAR(40));
INSERT INTO tbContatos VALUES (101, 'vendas@empresa.example', 'Vendas'), (101, 'suporte@empresa.example', 'Suporte'), (202, 'vendas@empresa.example', 'Vendas');

CREATE TABLE tbTitulo (Valor_Do_Repres INT, tit_Cliente INT, tit_Numero INT, tit_Parcela INT, tit_Emissao DATE, tit_Vencimento DATE, tit_Valor DECIMAL(12,2), tit_Saldo DECIMAL(12,2), tit_TipoDoc VARCHAR(5));
INSERT INTO tbTitulo VALUES
 (101, 1003, 7001, 1, DATEADD(DAY, -60, CURRENT_DATE), DATEADD(DAY, -30, CURRENT_DATE), 350, 350, 'BOL'),
 (101, 1001, 7002, 1, DATEADD(DAY, -5, CURRENT_DATE), DATEADD(DAY, 25, CURRENT_DATE), 500, 500, 'BOL'),
 (101, 1001, 7002, 2, DATEADD(DAY, -5, CURRENT_DATE), DATEADD(DAY, 55, CURRENT_DATE), 500, 500, 'BOL');

-- Orders and their items as the company holds them: the history, and what InserePedidoAndroidMod stores.
CREATE TABLE tbBkpPedido (BkpPed_Repres INT, BkpPed_Pedido INT, BkpPed_CodCliente VARCHAR(14), BkpPed_CodCondicao VARCHAR(5), BkpPed_TipoDocto VARCHAR(5), BkpPed_Data VARCHAR(20), BkpPed_TipoPed VARCHAR(5), BkpPed_Obs VARCHAR(200), BkpPed_Entidade VARCHAR(5), BkpPed_TipoFatur VARCHAR(2), BkpPed_Enviado VARCHAR(1), BkpPed_Situacao VARCHAR(20) DEFAULT 'Pendente', BkpPed_NumNota VARCHAR(10) DEFAULT '', BkpPed_ValorComissao VARCHAR(12) DEFAULT '0', PRIMARY KEY (BkpPed_Repres, BkpPed_Pedido));
INSERT INTO tbBkpPedido VALUES
 (101, 1, '1004', '1', 'BOL', CAST(DATEADD(DAY, -12, CURRENT_DATE) AS VARCHAR), '1', 'Cancelado pelo cliente', '1', 'V', '1', 'Cancelado', '', '0'),
 (101, 2, '1001', '2', 'BOL', CAST(DATEADD(DAY, -10, CURRENT_DATE) AS VARCHAR), '1', 'Entregar pela manha', '1', 'V', '1', 'Faturado', '55012', '12,45'),
 (202, 1, '2001', '1', 'BOL', CAST(DATEADD(DAY, -8, CURRENT_DATE) AS VARCHAR), '1', 'Sem obs', '1', 'V', '1', 'Faturado', '55020', '3,10');

CREATE TABLE tbBkpItemPedido (BkpIte_Repres INT, BkpIte_Pedido INT, BkpIte_Item INT, BkpIte_Qtde INT, BkpIte_PercDesc DECIMAL(6,2), BkpIte_ValorUnitar DECIMAL(12,2), BkpIte_ValorTab DECIMAL(12,2), BkpIte_PrecoST DECIMAL(12,2), BkpIte_QtdeOk INT, BkpIte_QtdeCorte INT);
INSERT INTO tbBkpItemPedido VALUES
 (101, 2, 501, 12, 0, 25.90, 25.90, 0, 12, 0),
 (101, 2, 503, 6, 5, 7.60, 8.00, 0, 4, 2),
 (202, 1, 502, 10, 0, 8.40, 8.40, 0, 10, 0);

-- New customers registered on the devices (CadastroCliente of InserePedidoAndroidMod).
CREATE TABLE tbCadCliente (cad_CNPJ VARCHAR(14) PRIMARY KEY, cad_Nome VARCHAR(60), cad_Endereco VARCHAR(60), cad_Num VARCHAR(10), cad_Bairro VARCHAR(40), cad_CEP VARCHAR(10), cad_Cidade VARCHAR(60), cad_IE VARCHAR(20), cad_Contato VARCHAR(60), cad_DataNasc VARCHAR(40), cad_Telefone VARCHAR(15), cad_Email VARCHAR(60), cad_SugCred VARCHAR(15), cad_Repres VARCHAR(10));
