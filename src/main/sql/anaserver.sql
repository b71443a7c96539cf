ALTER DATABASE CHARACTER SET utf8mb4 COLLATE utf8mb4_bin;

CREATE TABLE usu (
  CODIGO_ADI VARCHAR(40) NOT NULL,
  APELLIDO_PAT VARCHAR(60),
  APELLIDO_MAT VARCHAR(60),
  NOMBRES VARCHAR(60),
  RUT VARCHAR(20),
  USU_ESTADO VARCHAR(2),
  CERTIF_ID VARCHAR(64),
  PSW_TIPO VARCHAR(3),
  PSW_VIG_DESD INT NOT NULL DEFAULT 0,
  PASSWORD VARCHAR(128),
  PASSWORD1 VARCHAR(128),
  PASSWORD2 VARCHAR(128),
  PASSWORD3 VARCHAR(128),
  PASSWORD4 VARCHAR(128),
  PASSWORD5 VARCHAR(128),
  PASSWORD6 VARCHAR(128),
  PSW_DIAS_CADUC INT NOT NULL DEFAULT 0,
  PSW_ESTADO VARCHAR(3),
  RUT_INST VARCHAR(20),
  FAMILIA VARCHAR(10),
  CARGO VARCHAR(60),
  DIRECCION VARCHAR(100),
  COMUNA VARCHAR(60),
  CIUDAD VARCHAR(60),
  ESTADO VARCHAR(60),
  PAIS VARCHAR(60),
  FONO1 VARCHAR(30),
  FONO2 VARCHAR(30),
  FAX VARCHAR(30),
  EMAIL VARCHAR(100),
  FEC_REGISTRO INT NOT NULL DEFAULT 0,
  COD_CONTRATO VARCHAR(30),
  ANEXO_CONTRATO VARCHAR(30),
  FEC_VIG_DESD INT NOT NULL DEFAULT 0,
  FEC_VIG_HAST INT NOT NULL DEFAULT 0,
  FEC_CRE_USU VARCHAR(26),
  FEC_PRI_LOG VARCHAR(26),
  FEC_ULT_LOG VARCHAR(26),
  COD_FACTURACION VARCHAR(30),
  FACTURACION VARCHAR(1),
  DEMO_DIAS INT NOT NULL DEFAULT 0,
  DEMO_AUTO VARCHAR(40),
  DEMO_FEC_INI INT NOT NULL DEFAULT 0,
  DEMO_VECES INT NOT NULL DEFAULT 0,
  DEMO_DIAS_TOT INT NOT NULL DEFAULT 0,
  SW_CERT_DIG VARCHAR(10),
  USUARIOIM VARCHAR(100),
  NICKNAME VARCHAR(60),
  PRIMARY KEY (CODIGO_ADI)
);

CREATE TABLE per (
  CODIGO_ECU INT NOT NULL,
  PRIV_MEN VARCHAR(32),
  PRIV_VARL VARCHAR(32),
  PRIV_VARM VARCHAR(32),
  PRIV_REGL VARCHAR(32),
  PRIV_REGM VARCHAR(32),
  NAME VARCHAR(30),
  EXP INT NOT NULL DEFAULT 0,
  INDICADORES VARCHAR(6) NOT NULL DEFAULT '',
  HORA_INIC DECIMAL(4,2) NOT NULL DEFAULT 0,
  HORA_FIN DECIMAL(4,2) NOT NULL DEFAULT 0,
  CLASE_PD VARCHAR(1),
  PROG_INI VARCHAR(10),
  FAMILIA VARCHAR(10),
  DIAS_VIG_PASSW INT NOT NULL DEFAULT 0,
  VIG_PASSW INT NOT NULL DEFAULT 0,
  PASSWORD BIGINT NOT NULL DEFAULT 0,
  PASSWORD1 BIGINT NOT NULL DEFAULT 0,
  PASSWORD2 BIGINT NOT NULL DEFAULT 0,
  PASSWORD3 BIGINT NOT NULL DEFAULT 0,
  PASSWORD4 BIGINT NOT NULL DEFAULT 0,
  PASSWORD5 BIGINT NOT NULL DEFAULT 0,
  PASSWORD6 BIGINT NOT NULL DEFAULT 0,
  CANT_TERM INT NOT NULL DEFAULT 0,
  TERM01 VARCHAR(16) NOT NULL DEFAULT '',
  TERM02 VARCHAR(16) NOT NULL DEFAULT '',
  TERM03 VARCHAR(16) NOT NULL DEFAULT '',
  TERM04 VARCHAR(16) NOT NULL DEFAULT '',
  TERM05 VARCHAR(16) NOT NULL DEFAULT '',
  TERM06 VARCHAR(16) NOT NULL DEFAULT '',
  TERM07 VARCHAR(16) NOT NULL DEFAULT '',
  TERM08 VARCHAR(16) NOT NULL DEFAULT '',
  TERM09 VARCHAR(16) NOT NULL DEFAULT '',
  TERM10 VARCHAR(16) NOT NULL DEFAULT '',
  TERM11 VARCHAR(16) NOT NULL DEFAULT '',
  TERM12 VARCHAR(16) NOT NULL DEFAULT '',
  TERM13 VARCHAR(16) NOT NULL DEFAULT '',
  TERM14 VARCHAR(16) NOT NULL DEFAULT '',
  TERM15 VARCHAR(16) NOT NULL DEFAULT '',
  TERM16 VARCHAR(16) NOT NULL DEFAULT '',
  PRIMARY KEY (CODIGO_ECU)
);

CREATE TABLE u2p (
  CODIGO_ADI VARCHAR(40) NOT NULL,
  CODIGO_ECU INT NOT NULL,
  PRIMARY KEY (CODIGO_ADI, CODIGO_ECU)
);

CREATE TABLE fam (
  FAMILIA VARCHAR(10) NOT NULL,
  USUARIO VARCHAR(40),
  UBICACION VARCHAR(60),
  TEXTO1 VARCHAR(100),
  TEXTO2 VARCHAR(100),
  TEXTO3 VARCHAR(100),
  TEXTO4 VARCHAR(100),
  PRIMARY KEY (FAMILIA)
);

CREATE TABLE net (
  NOMBRE VARCHAR(32) NOT NULL,
  FAMILIA VARCHAR(10),
  TIPO VARCHAR(1),
  DIRECCION_IP VARCHAR(40),
  POLL_PRIMARIO VARCHAR(20),
  POLL_BACKUP VARCHAR(20),
  CIRCUITO INT NOT NULL DEFAULT 0,
  MASTERKEY1 VARCHAR(32),
  MASTERKEY2 VARCHAR(32),
  HORA_KEY1 VARCHAR(26),
  HORA_KEY2 VARCHAR(26),
  GRUPO_DYN VARCHAR(20),
  PRINTER VARCHAR(20),
  USUARIO VARCHAR(40),
  UBICACION VARCHAR(60),
  TEXTO1 VARCHAR(255),
  TEXTO2 VARCHAR(255),
  TEXTO3 VARCHAR(255),
  TEXTO4 VARCHAR(255),
  SERIETERM VARCHAR(20),
  HABILITADO VARCHAR(1),
  PRIMARY KEY (NOMBRE)
);

CREATE TABLE con (
  TIPO_REG VARCHAR(1) NOT NULL,
  ECL_NAME VARCHAR(40) NOT NULL,
  UNIQUE_ID BIGINT NOT NULL,
  USUARIO VARCHAR(40),
  CORREL INT NOT NULL DEFAULT 0,
  TERMINAL VARCHAR(64),
  HORA_CONEX VARCHAR(26),
  ECL_ULT_PING VARCHAR(26),
  ECL_UPTIME BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (TIPO_REG, ECL_NAME, UNIQUE_ID)
);

CREATE TABLE ctx (
  STATION VARCHAR(64) NOT NULL,
  SUBDROP VARCHAR(1) NOT NULL,
  SECUENCIA INT NOT NULL DEFAULT 0,
  CODIGO_ADI VARCHAR(40),
  CODIGO_ECU INT NOT NULL DEFAULT 0,
  DATA VARCHAR(4000),
  PRIMARY KEY (STATION, SUBDROP, SECUENCIA)
);

CREATE TABLE log (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  HORA VARCHAR(26) NOT NULL,
  CODIGO_ADI VARCHAR(40),
  CODIGO_ECU INT NOT NULL DEFAULT 0,
  TERMINAL VARCHAR(64),
  CODIGO_MSG INT NOT NULL DEFAULT 0,
  MENSAJE VARCHAR(512),
  PRIMARY KEY (ID)
);

CREATE TABLE cap (
  CODIGO VARCHAR(40) NOT NULL,
  NOMBRE VARCHAR(100),
  TIPO INT NOT NULL DEFAULT 0,
  VALOR VARCHAR(255) DEFAULT '',
  PRIMARY KEY (CODIGO)
);

CREATE TABLE c2p (
  CODIGO VARCHAR(40) NOT NULL,
  CODIGO_ECU INT NOT NULL,
  VALOR VARCHAR(255),
  PRIMARY KEY (CODIGO_ECU, CODIGO)
);

CREATE TABLE c2u (
  CODIGO VARCHAR(40) NOT NULL,
  CODIGO_ADI VARCHAR(40) NOT NULL,
  VALOR VARCHAR(255),
  PRIMARY KEY (CODIGO_ADI, CODIGO)
);

CREATE TABLE prv (
  TIPO VARCHAR(1) NOT NULL,
  NUMERO INT NOT NULL DEFAULT 0,
  NOMBRE VARCHAR(40),
  CONSTANTE VARCHAR(40),
  SYSLOG VARCHAR(40),
  PRIMARY KEY (TIPO, NUMERO)
);

-- Administrator profile 1000000 (units 0, logs in through ACC-INIW), password ADMIN.
-- PASSWORD = Util.passwordToLong("ADMIN"), taken as the upper-cased characters packed 8 bits each,
-- big-endian: 0x41444D494E = 280318789966. Recompute it if passwordToLong packs otherwise.
INSERT INTO per (CODIGO_ECU, PRIV_MEN, PRIV_VARL, PRIV_VARM, PRIV_REGL, PRIV_REGM, NAME, EXP,
  INDICADORES, HORA_INIC, HORA_FIN, CLASE_PD, PROG_INI, FAMILIA, DIAS_VIG_PASSW, VIG_PASSW, PASSWORD)
VALUES (1000000, REPEAT('1', 32), REPEAT('1', 32), REPEAT('1', 32), REPEAT('1', 32), REPEAT('1', 32),
  'ADMINISTRADOR', 99991231, 'SAN   ', 0.00, 23.59, ' ', 'NO TIENE', '', 0, 99991030, 280318789966);

DELIMITER //

-- usu

CREATE PROCEDURE `anaserver$usu_sel_key`(IN usuario_in VARCHAR(255), IN codigo_ecu_in INT, IN terminal_in VARCHAR(255),
  IN p_codigo_adi VARCHAR(255))
BEGIN
  SELECT * FROM usu WHERE CODIGO_ADI = p_codigo_adi;
END //

CREATE PROCEDURE `anaserver$usu_sel_from`(IN usuario_in VARCHAR(255), IN codigo_ecu_in INT, IN terminal_in VARCHAR(255),
  IN p_codigo_adi VARCHAR(255), IN p_max INT)
BEGIN
  DECLARE v_lim INT DEFAULT IFNULL(p_max, 0) + 1;
  SELECT * FROM usu WHERE p_codigo_adi IS NULL OR CODIGO_ADI >= p_codigo_adi ORDER BY CODIGO_ADI LIMIT v_lim;
END //

CREATE PROCEDURE `anaserver$usu_has_key`(IN usuario_in VARCHAR(255), IN codigo_ecu_in INT, IN terminal_in VARCHAR(255),
  IN p_codigo_adi VARCHAR(255), OUT found_rows INT)
BEGIN
  SELECT COUNT(*) INTO found_rows FROM usu WHERE CODIGO_ADI = p_codigo_adi;
END //

CREATE PROCEDURE `anaserver$usu_ins_all`(IN usuario_in VARCHAR(255), IN codigo_ecu_in INT, IN terminal_in VARCHAR(255),
  IN p_codigo_adi VARCHAR(255), IN p_apellido_pat VARCHAR(255), IN p_apellido_mat VARCHAR(255), IN p_nombres VARCHAR(255),
  IN p_rut VARCHAR(255), IN p_usu_estado VARCHAR(255), IN p_certif_id VARCHAR(255), IN p_psw_tipo VARCHAR(255),
  IN p_psw_vig_desd INT, IN p_password VARCHAR(255), IN p_password1 VARCHAR(255), IN p_password2 VARCHAR(255),
  IN p_password3 VARCHAR(255), IN p_password4 VARCHAR(255), IN p_password5 VARCHAR(255), IN p_password6 VARCHAR(255),
  IN p_psw_dias_caduc INT, IN p_psw_estado VARCHAR(255), IN p_rut_inst VARCHAR(255), IN p_familia VARCHAR(255),
  IN p_cargo VARCHAR(255), IN p_direccion VARCHAR(255), IN p_comuna VARCHAR(255), IN p_ciudad VARCHAR(255),
  IN p_estado VARCHAR(255), IN p_pais VARCHAR(255), IN p_fono1 VARCHAR(255), IN p_fono2 VARCHAR(255), IN p_fax VARCHAR(255),
  IN p_email VARCHAR(255), IN p_fec_registro INT, IN p_cod_contrato VARCHAR(255), IN p_anexo_contrato VARCHAR(255),
  IN p_fec_vig_desd INT, IN p_fec_vig_hast INT, IN p_fec_cre_usu VARCHAR(255), IN p_fec_pri_log VARCHAR(255),
  IN p_fec_ult_log VARCHAR(255), IN p_cod_facturacion VARCHAR(255), IN p_facturacion VARCHAR(255), IN p_demo_dias INT,
  IN p_demo_auto VARCHAR(255), IN p_demo_fec_ini INT, IN p_demo_veces INT, IN p_demo_dias_tot INT,
  IN p_sw_cert_dig VARCHAR(255), IN p_usuarioim VARCHAR(255), IN p_nickname VARCHAR(255))
BEGIN
  INSERT INTO usu (CODIGO_ADI, APELLIDO_PAT, APELLIDO_MAT, NOMBRES, RUT, USU_ESTADO, CERTIF_ID, PSW_TIPO, PSW_VIG_DESD,
    PASSWORD, PASSWORD1, PASSWORD2, PASSWORD3, PASSWORD4, PASSWORD5, PASSWORD6, PSW_DIAS_CADUC, PSW_ESTADO, RUT_INST,
    FAMILIA, CARGO, DIRECCION, COMUNA, CIUDAD, ESTADO, PAIS, FONO1, FONO2, FAX, EMAIL, FEC_REGISTRO, COD_CONTRATO,
    ANEXO_CONTRATO, FEC_VIG_DESD, FEC_VIG_HAST, FEC_CRE_USU, FEC_PRI_LOG, FEC_ULT_LOG, COD_FACTURACION, FACTURACION,
    DEMO_DIAS, DEMO_AUTO, DEMO_FEC_INI, DEMO_VECES, DEMO_DIAS_TOT, SW_CERT_DIG, USUARIOIM, NICKNAME)
  VALUES (p_codigo_adi, p_apellido_pat, p_apellido_mat, p_nombres, p_rut, p_usu_estado, p_certif_id, p_psw_tipo,
    p_psw_vig_desd, p_password, p_password1, p_password2, p_password3, p_password4, p_password5, p_password6,
    p_psw_dias_caduc, p_psw_estado, p_rut_inst, p_familia, p_cargo, p_direccion, p_comuna, p_ciudad, p_estado, p_pais,
    p_fono1, p_fono2, p_fax, p_email, p_fec_registro, p_cod_contrato, p_anexo_contrato, p_fec_vig_desd, p_fec_vig_hast,
    p_fec_cre_usu, p_fec_pri_log, p_fec_ult_log, p_cod_facturacion, p_facturacion, p_demo_dias, p_demo_auto,
    p_demo_fec_ini, p_demo_veces, p_demo_dias_tot, p_sw_cert_dig, p_usuarioim, p_nickname);
END //

CREATE PROCEDURE `anaserver$usu_upd_all`(IN usuario_in VARCHAR(255), IN codigo_ecu_in INT, IN terminal_in VARCHAR(255),
  IN p_codigo_adi VARCHAR(255), IN p_apellido_pat VARCHAR(255), IN p_apellido_mat VARCHAR(255), IN p_nombres VARCHAR(255),
  IN p_rut VARCHAR(255), IN p_usu_estado VARCHAR(255), IN p_certif_id VARCHAR(255), IN p_psw_tipo VARCHAR(255),
  IN p_psw_vig_desd INT, IN p_password VARCHAR(255), IN p_password1 VARCHAR(255), IN p_password2 VARCHAR(255),
  IN p_password3 VARCHAR(255), IN p_password4 VARCHAR(255), IN p_password5 VARCHAR(255), IN p_password6 VARCHAR(255),
  IN p_psw_dias_caduc INT, IN p_psw_estado VARCHAR(255), IN p_rut_inst VARCHAR(255), IN p_familia VARCHAR(255),
  IN p_cargo VARCHAR(255), IN p_direccion VARCHAR(255), IN p_comuna VARCHAR(255), IN p_ciudad VARCHAR(255),
  IN p_estado VARCHAR(255), IN p_pais VARCHAR(255), IN p_fono1 VARCHAR(255), IN p_fono2 VARCHAR(255), IN p_fax VARCHAR(255),
  IN p_email VARCHAR(255), IN p_fec_registro INT, IN p_cod_contrato VARCHAR(255), IN p_anexo_contrato VARCHAR(255),
  IN p_fec_vig_desd INT, IN p_fec_vig_hast INT, IN p_fec_cre_usu VARCHAR(255), IN p_fec_pri_log VARCHAR(255),
  IN p_fec_ult_log VARCHAR(255), IN p_cod_facturacion VARCHAR(255), IN p_facturacion VARCHAR(255), IN p_demo_dias INT,
  IN p_demo_auto VARCHAR(255), IN p_demo_fec_ini INT, IN p_demo_veces INT, IN p_demo_dias_tot INT,
  IN p_sw_cert_dig VARCHAR(255), IN p_usuarioim VARCHAR(255), IN p_nickname VARCHAR(255), OUT updated_rows INT)
BEGIN
  SELECT COUNT(*) INTO updated_rows FROM usu WHERE CODIGO_ADI = p_codigo_adi;
  UPDATE usu SET APELLIDO_PAT = p_apellido_pat, APELLIDO_MAT = p_apellido_mat, NOMBRES = p_nombres, RUT = p_rut,
    USU_ESTADO = p_usu_estado, CERTIF_ID = p_certif_id, PSW_TIPO = p_psw_tipo, PSW_VIG_DESD = p_psw_vig_desd,
    PASSWORD = p_password, PASSWORD1 = p_password1, PASSWORD2 = p_password2, PASSWORD3 = p_password3,
    PASSWORD4 = p_password4, PASSWORD5 = p_password5, PASSWORD6 = p_password6, PSW_DIAS_CADUC = p_psw_dias_caduc,
    PSW_ESTADO = p_psw_estado, RUT_INST = p_rut_inst, FAMILIA = p_familia, CARGO = p_cargo, DIRECCION = p_direccion,
    COMUNA = p_comuna, CIUDAD = p_ciudad, ESTADO = p_estado, PAIS = p_pais, FONO1 = p_fono1, FONO2 = p_fono2,
    FAX = p_fax, EMAIL = p_email, FEC_REGISTRO = p_fec_registro, COD_CONTRATO = p_cod_contrato,
    ANEXO_CONTRATO = p_anexo_contrato, FEC_VIG_DESD = p_fec_vig_desd, FEC_VIG_HAST = p_fec_vig_hast,
    FEC_CRE_USU = p_fec_cre_usu, FEC_PRI_LOG = p_fec_pri_log, FEC_ULT_LOG = p_fec_ult_log,
    COD_FACTURACION = p_cod_facturacion, FACTURACION = p_facturacion, DEMO_DIAS = p_demo_dias,
    DEMO_AUTO = p_demo_auto, DEMO_FEC_INI = p_demo_fec_ini, DEMO_VECES = p_demo_veces,
    DEMO_DIAS_TOT = p_demo_dias_tot, SW_CERT_DIG = p_sw_cert_dig, USUARIOIM = p_usuarioim, NICKNAME = p_nickname
  WHERE CODIGO_ADI = p_codigo_adi;
END //

CREATE PROCEDURE `anaserver$usu_upd_pwds`(IN usuario_in VARCHAR(255), IN codigo_ecu_in INT, IN terminal_in VARCHAR(255),
  IN p_codigo_adi VARCHAR(255), IN p_psw_vig_desd INT, IN p_password VARCHAR(255), IN p_password1 VARCHAR(255),
  IN p_password2 VARCHAR(255), IN p_password3 VARCHAR(255), IN p_password4 VARCHAR(255), IN p_password5 VARCHAR(255),
  IN p_password6 VARCHAR(255), IN p_psw_estado VARCHAR(255), OUT updated_rows INT)
BEGIN
  SELECT COUNT(*) INTO updated_rows FROM usu WHERE CODIGO_ADI = p_codigo_adi;
  UPDATE usu SET PSW_VIG_DESD = p_psw_vig_desd, PASSWORD = p_password, PASSWORD1 = p_password1,
    PASSWORD2 = p_password2, PASSWORD3 = p_password3, PASSWORD4 = p_password4, PASSWORD5 = p_password5,
    PASSWORD6 = p_password6, PSW_ESTADO = p_psw_estado
  WHERE CODIGO_ADI = p_codigo_adi;
END //

CREATE PROCEDURE `anaserver$usu_upd_fecs`(IN usuario_in VARCHAR(255), IN codigo_ecu_in INT, IN terminal_in VARCHAR(255),
  IN p_codigo_adi VARCHAR(255), IN p_fec_pri_log VARCHAR(255), IN p_fec_ult_log VARCHAR(255), OUT updated_rows INT)
BEGIN
  SELECT COUNT(*) INTO updated_rows FROM usu WHERE CODIGO_ADI = p_codigo_adi;
  UPDATE usu SET FEC_PRI_LOG = p_fec_pri_log, FEC_ULT_LOG = p_fec_ult_log WHERE CODIGO_ADI = p_codigo_adi;
END //

CREATE PROCEDURE `anaserver$usu_del_key`(IN usuario_in VARCHAR(255), IN codigo_ecu_in INT, IN terminal_in VARCHAR(255),
  IN p_codigo_adi VARCHAR(255), OUT deleted_rows INT)
BEGIN
  DELETE FROM usu WHERE CODIGO_ADI = p_codigo_adi;
  SET deleted_rows = ROW_COUNT();
END //

-- per

CREATE PROCEDURE `anaserver$per_sel_key`(IN usuario_in VARCHAR(255), IN codigo_ecu_in INT, IN terminal_in VARCHAR(255),
  IN p_codigo_ecu INT)
BEGIN
  SELECT * FROM per WHERE CODIGO_ECU = p_codigo_ecu;
END //

CREATE PROCEDURE `anaserver$per_sel_from`(IN usuario_in VARCHAR(255), IN codigo_ecu_in INT, IN terminal_in VARCHAR(255),
  IN p_codigo_ecu INT, IN p_max INT)
BEGIN
  -- No limit: ListUserProfiles drops rows of other families in Java after this select.
  SELECT * FROM per WHERE p_codigo_ecu IS NULL OR CODIGO_ECU >= p_codigo_ecu ORDER BY CODIGO_ECU;
END //

CREATE PROCEDURE `anaserver$per_sel_range`(IN usuario_in VARCHAR(255), IN codigo_ecu_in INT, IN terminal_in VARCHAR(255),
  IN p_desde INT, IN p_hasta INT, IN p_paso INT, IN p_max INT)
BEGIN
  DECLARE v_lim INT DEFAULT IFNULL(p_max, 0) + 1;
  SELECT * FROM per
  WHERE CODIGO_ECU BETWEEN p_desde AND p_hasta
    AND (p_paso IS NULL OR p_paso = 0 OR MOD(CODIGO_ECU, p_paso) = MOD(p_desde, p_paso))
  ORDER BY CODIGO_ECU LIMIT v_lim;
END //

CREATE PROCEDURE `anaserver$per_sel_lissel`(IN usuario_in VARCHAR(255), IN codigo_ecu_in INT, IN terminal_in VARCHAR(255),
  IN p_codigo_desde INT, IN p_codigo_hasta INT, IN p_prog_ini_desde VARCHAR(255), IN p_prog_ini_hasta VARCHAR(255),
  IN p_familia_desde VARCHAR(255), IN p_familia_hasta VARCHAR(255), IN p_max INT)
BEGIN
  -- ('', 'ZZZZZZZZZZ') is SearchUsers' "no filter" range.
  DECLARE v_lim INT DEFAULT IFNULL(p_max, 0) + 1;
  SELECT * FROM per
  WHERE (p_codigo_desde IS NULL OR CODIGO_ECU >= p_codigo_desde)
    AND (p_codigo_hasta IS NULL OR CODIGO_ECU <= p_codigo_hasta)
    AND (p_prog_ini_desde IS NULL OR p_prog_ini_desde = '' OR PROG_INI >= p_prog_ini_desde)
    AND (p_prog_ini_hasta IS NULL OR p_prog_ini_hasta = 'ZZZZZZZZZZ' OR PROG_INI <= p_prog_ini_hasta)
    AND (p_familia_desde IS NULL OR p_familia_desde = '' OR FAMILIA >= p_familia_desde)
    AND (p_familia_hasta IS NULL OR p_familia_hasta = 'ZZZZZZZZZZ' OR FAMILIA <= p_familia_hasta)
  ORDER BY CODIGO_ECU LIMIT v_lim;
END //

CREATE PROCEDURE `anaserver$per_sel_children`(IN usuario_in VARCHAR(255), IN codigo_ecu_in INT, IN terminal_in VARCHAR(255),
  IN p_codigo_ecu INT, IN p_limite INT, IN p_max INT)
BEGIN
  SELECT * FROM per WHERE CODIGO_ECU > p_codigo_ecu AND CODIGO_ECU <= p_limite ORDER BY CODIGO_ECU LIMIT p_max;
END //

CREATE PROCEDURE `anaserver$per_sel_adi`(IN usuario_in VARCHAR(255), IN codigo_ecu_in INT, IN terminal_in VARCHAR(255),
  IN p_codigo_adi VARCHAR(255), IN p_max INT)
BEGIN
  SELECT p.* FROM per p JOIN u2p a ON a.CODIGO_ECU = p.CODIGO_ECU
  WHERE a.CODIGO_ADI = p_codigo_adi ORDER BY p.CODIGO_ECU LIMIT p_max;
END //

CREATE PROCEDURE `anaserver$per_sel_ecuadi`(IN usuario_in VARCHAR(255), IN codigo_ecu_in INT, IN terminal_in VARCHAR(255),
  IN p_codigo_adi VARCHAR(255), IN p_codigo_ecu INT, IN p_max INT)
BEGIN
  SELECT p.* FROM per p JOIN u2p a ON a.CODIGO_ECU = p.CODIGO_ECU
  WHERE a.CODIGO_ADI = p_codigo_adi AND p.CODIGO_ECU >= IFNULL(p_codigo_ecu, 0) ORDER BY p.CODIGO_ECU LIMIT p_max;
END //

CREATE PROCEDURE `anaserver$per_has_key`(IN usuario_in VARCHAR(255), IN codigo_ecu_in INT, IN terminal_in VARCHAR(255),
  IN p_codigo_ecu INT, OUT found_rows INT)
BEGIN
  SELECT COUNT(*) INTO found_rows FROM per WHERE CODIGO_ECU = p_codigo_ecu;
END //

CREATE PROCEDURE `anaserver$per_has_fam`(IN usuario_in VARCHAR(255), IN codigo_ecu_in INT, IN terminal_in VARCHAR(255),
  IN p_familia VARCHAR(255), OUT found_rows INT)
BEGIN
  SELECT COUNT(*) INTO found_rows FROM per WHERE FAMILIA = p_familia;
END //

CREATE PROCEDURE `anaserver$per_ins_all`(IN usuario_in VARCHAR(255), IN codigo_ecu_in INT, IN terminal_in VARCHAR(255),
  IN p_codigo_ecu INT, IN p_priv_men VARCHAR(255), IN p_priv_varl VARCHAR(255), IN p_priv_varm VARCHAR(255),
  IN p_priv_regl VARCHAR(255), IN p_priv_regm VARCHAR(255), IN p_name VARCHAR(255), IN p_exp INT,
  IN p_indicadores VARCHAR(255), IN p_hora_inic DECIMAL(4,2), IN p_hora_fin DECIMAL(4,2), IN p_clase_pd VARCHAR(255),
  IN p_prog_ini VARCHAR(255), IN p_familia VARCHAR(255), IN p_dias_vig_passw INT, IN p_vig_passw INT,
  IN p_password BIGINT, IN p_cant_term INT,
  IN p_term01 VARCHAR(255), IN p_term02 VARCHAR(255), IN p_term03 VARCHAR(255), IN p_term04 VARCHAR(255),
  IN p_term05 VARCHAR(255), IN p_term06 VARCHAR(255), IN p_term07 VARCHAR(255), IN p_term08 VARCHAR(255),
  IN p_term09 VARCHAR(255), IN p_term10 VARCHAR(255), IN p_term11 VARCHAR(255), IN p_term12 VARCHAR(255),
  IN p_term13 VARCHAR(255), IN p_term14 VARCHAR(255), IN p_term15 VARCHAR(255), IN p_term16 VARCHAR(255))
BEGIN
  INSERT INTO per (CODIGO_ECU, PRIV_MEN, PRIV_VARL, PRIV_VARM, PRIV_REGL, PRIV_REGM, NAME, EXP, INDICADORES,
    HORA_INIC, HORA_FIN, CLASE_PD, PROG_INI, FAMILIA, DIAS_VIG_PASSW, VIG_PASSW, PASSWORD, CANT_TERM,
    TERM01, TERM02, TERM03, TERM04, TERM05, TERM06, TERM07, TERM08,
    TERM09, TERM10, TERM11, TERM12, TERM13, TERM14, TERM15, TERM16)
  VALUES (p_codigo_ecu, p_priv_men, p_priv_varl, p_priv_varm, p_priv_regl, p_priv_regm, p_name, p_exp, p_indicadores,
    p_hora_inic, p_hora_fin, p_clase_pd, p_prog_ini, p_familia, p_dias_vig_passw, p_vig_passw, p_password, p_cant_term,
    p_term01, p_term02, p_term03, p_term04, p_term05, p_term06, p_term07, p_term08,
    p_term09, p_term10, p_term11, p_term12, p_term13, p_term14, p_term15, p_term16);
END //

CREATE PROCEDURE `anaserver$per_upd_all`(IN usuario_in VARCHAR(255), IN codigo_ecu_in INT, IN terminal_in VARCHAR(255),
  IN p_codigo_ecu INT, IN p_priv_men VARCHAR(255), IN p_priv_varl VARCHAR(255), IN p_priv_varm VARCHAR(255),
  IN p_priv_regl VARCHAR(255), IN p_priv_regm VARCHAR(255), IN p_name VARCHAR(255), IN p_exp INT,
  IN p_indicadores VARCHAR(255), IN p_hora_inic DECIMAL(4,2), IN p_hora_fin DECIMAL(4,2), IN p_clase_pd VARCHAR(255),
  IN p_prog_ini VARCHAR(255), IN p_familia VARCHAR(255), IN p_dias_vig_passw INT, IN p_vig_passw INT,
  IN p_password BIGINT, IN p_cant_term INT,
  IN p_term01 VARCHAR(255), IN p_term02 VARCHAR(255), IN p_term03 VARCHAR(255), IN p_term04 VARCHAR(255),
  IN p_term05 VARCHAR(255), IN p_term06 VARCHAR(255), IN p_term07 VARCHAR(255), IN p_term08 VARCHAR(255),
  IN p_term09 VARCHAR(255), IN p_term10 VARCHAR(255), IN p_term11 VARCHAR(255), IN p_term12 VARCHAR(255),
  IN p_term13 VARCHAR(255), IN p_term14 VARCHAR(255), IN p_term15 VARCHAR(255), IN p_term16 VARCHAR(255),
  OUT updated_rows INT)
BEGIN
  SELECT COUNT(*) INTO updated_rows FROM per WHERE CODIGO_ECU = p_codigo_ecu;
  UPDATE per SET PRIV_MEN = p_priv_men, PRIV_VARL = p_priv_varl, PRIV_VARM = p_priv_varm, PRIV_REGL = p_priv_regl,
    PRIV_REGM = p_priv_regm, NAME = p_name, EXP = p_exp, INDICADORES = p_indicadores, HORA_INIC = p_hora_inic,
    HORA_FIN = p_hora_fin, CLASE_PD = p_clase_pd, PROG_INI = p_prog_ini, FAMILIA = p_familia,
    DIAS_VIG_PASSW = p_dias_vig_passw, VIG_PASSW = p_vig_passw, PASSWORD = p_password, CANT_TERM = p_cant_term,
    TERM01 = p_term01, TERM02 = p_term02, TERM03 = p_term03, TERM04 = p_term04, TERM05 = p_term05,
    TERM06 = p_term06, TERM07 = p_term07, TERM08 = p_term08, TERM09 = p_term09, TERM10 = p_term10,
    TERM11 = p_term11, TERM12 = p_term12, TERM13 = p_term13, TERM14 = p_term14, TERM15 = p_term15, TERM16 = p_term16
  WHERE CODIGO_ECU = p_codigo_ecu;
END //

CREATE PROCEDURE `anaserver$per_upd_child`(IN usuario_in VARCHAR(255), IN codigo_ecu_in INT, IN terminal_in VARCHAR(255),
  IN p_codigo_ecu INT, IN p_priv_men VARCHAR(255), IN p_priv_varl VARCHAR(255), IN p_priv_varm VARCHAR(255),
  IN p_priv_regl VARCHAR(255), IN p_priv_regm VARCHAR(255), IN p_indicadores VARCHAR(255), IN p_familia VARCHAR(255),
  OUT updated_rows INT)
BEGIN
  SELECT COUNT(*) INTO updated_rows FROM per WHERE CODIGO_ECU = p_codigo_ecu;
  UPDATE per SET PRIV_MEN = p_priv_men, PRIV_VARL = p_priv_varl, PRIV_VARM = p_priv_varm, PRIV_REGL = p_priv_regl,
    PRIV_REGM = p_priv_regm, INDICADORES = p_indicadores, FAMILIA = p_familia
  WHERE CODIGO_ECU = p_codigo_ecu;
END //

CREATE PROCEDURE `anaserver$per_upd_flags`(IN usuario_in VARCHAR(255), IN codigo_ecu_in INT, IN terminal_in VARCHAR(255),
  IN p_codigo_ecu INT, IN p_indicadores VARCHAR(255), OUT updated_rows INT)
BEGIN
  SELECT COUNT(*) INTO updated_rows FROM per WHERE CODIGO_ECU = p_codigo_ecu;
  UPDATE per SET INDICADORES = p_indicadores WHERE CODIGO_ECU = p_codigo_ecu;
END //

CREATE PROCEDURE `anaserver$per_upd_pwds`(IN usuario_in VARCHAR(255), IN codigo_ecu_in INT, IN terminal_in VARCHAR(255),
  IN p_codigo_ecu INT, IN p_indicadores VARCHAR(255), IN p_vig_passw INT, IN p_password BIGINT,
  IN p_password1 BIGINT, IN p_password2 BIGINT, IN p_password3 BIGINT, IN p_password4 BIGINT, IN p_password5 BIGINT,
  IN p_password6 BIGINT, OUT updated_rows INT)
BEGIN
  SELECT COUNT(*) INTO updated_rows FROM per WHERE CODIGO_ECU = p_codigo_ecu;
  UPDATE per SET INDICADORES = p_indicadores, VIG_PASSW = p_vig_passw, PASSWORD = p_password,
    PASSWORD1 = p_password1, PASSWORD2 = p_password2, PASSWORD3 = p_password3, PASSWORD4 = p_password4,
    PASSWORD5 = p_password5, PASSWORD6 = p_password6
  WHERE CODIGO_ECU = p_codigo_ecu;
END //

CREATE PROCEDURE `anaserver$per_del_key`(IN usuario_in VARCHAR(255), IN codigo_ecu_in INT, IN terminal_in VARCHAR(255),
  IN p_codigo_ecu INT, OUT deleted_rows INT)
BEGIN
  DELETE FROM per WHERE CODIGO_ECU = p_codigo_ecu;
  SET deleted_rows = ROW_COUNT();
END //

CREATE PROCEDURE `anaserver$per_del_children`(IN usuario_in VARCHAR(255), IN codigo_ecu_in INT, IN terminal_in VARCHAR(255),
  IN p_codigo_ecu INT, IN p_limite INT, OUT deleted_rows INT)
BEGIN
  DELETE FROM per WHERE CODIGO_ECU > p_codigo_ecu AND CODIGO_ECU <= p_limite;
  SET deleted_rows = ROW_COUNT();
END //

-- u2p

CREATE PROCEDURE `anaserver$u2p_ins_all`(IN usuario_in VARCHAR(255), IN codigo_ecu_in INT, IN terminal_in VARCHAR(255),
  IN p_codigo_adi VARCHAR(255), IN p_codigo_ecu INT)
BEGIN
  INSERT INTO u2p (CODIGO_ADI, CODIGO_ECU) VALUES (p_codigo_adi, p_codigo_ecu);
END //

CREATE PROCEDURE `anaserver$u2p_has_key`(IN usuario_in VARCHAR(255), IN codigo_ecu_in INT, IN terminal_in VARCHAR(255),
  IN p_codigo_adi VARCHAR(255), IN p_codigo_ecu INT, OUT found_rows INT)
BEGIN
  SELECT COUNT(*) INTO found_rows FROM u2p WHERE CODIGO_ADI = p_codigo_adi AND CODIGO_ECU = p_codigo_ecu;
END //

CREATE PROCEDURE `anaserver$u2p_has_ecu`(IN usuario_in VARCHAR(255), IN codigo_ecu_in INT, IN terminal_in VARCHAR(255),
  IN p_codigo_ecu INT, OUT found_rows INT)
BEGIN
  SELECT COUNT(*) INTO found_rows FROM u2p WHERE CODIGO_ECU = p_codigo_ecu;
END //

CREATE PROCEDURE `anaserver$u2p_del_key`(IN usuario_in VARCHAR(255), IN codigo_ecu_in INT, IN terminal_in VARCHAR(255),
  IN p_codigo_adi VARCHAR(255), IN p_codigo_ecu INT, OUT deleted_rows INT)
BEGIN
  DELETE FROM u2p WHERE CODIGO_ADI = p_codigo_adi AND CODIGO_ECU = p_codigo_ecu;
  SET deleted_rows = ROW_COUNT();
END //

CREATE PROCEDURE `anaserver$u2p_del_ecu`(IN usuario_in VARCHAR(255), IN codigo_ecu_in INT, IN terminal_in VARCHAR(255),
  IN p_codigo_ecu INT, OUT deleted_rows INT)
BEGIN
  DELETE FROM u2p WHERE CODIGO_ECU = p_codigo_ecu;
  SET deleted_rows = ROW_COUNT();
END //

CREATE PROCEDURE `anaserver$u2p_del_adi`(IN usuario_in VARCHAR(255), IN codigo_ecu_in INT, IN terminal_in VARCHAR(255),
  IN p_codigo_adi VARCHAR(255), OUT deleted_rows INT)
BEGIN
  DELETE FROM u2p WHERE CODIGO_ADI = p_codigo_adi;
  SET deleted_rows = ROW_COUNT();
END //

CREATE PROCEDURE `anaserver$u2p_upd_adi`(IN usuario_in VARCHAR(255), IN codigo_ecu_in INT, IN terminal_in VARCHAR(255),
  IN p_codigo_adi_viejo VARCHAR(255), IN p_codigo_adi_nuevo VARCHAR(255), OUT updated_rows INT)
BEGIN
  SELECT COUNT(*) INTO updated_rows FROM u2p WHERE CODIGO_ADI = p_codigo_adi_viejo;
  UPDATE u2p SET CODIGO_ADI = p_codigo_adi_nuevo WHERE CODIGO_ADI = p_codigo_adi_viejo;
END //

-- fam

CREATE PROCEDURE `anaserver$fam_sel_key`(IN usuario_in VARCHAR(255), IN codigo_ecu_in INT, IN terminal_in VARCHAR(255),
  IN p_familia VARCHAR(255))
BEGIN
  SELECT * FROM fam WHERE FAMILIA = p_familia;
END //

CREATE PROCEDURE `anaserver$fam_sel_from`(IN usuario_in VARCHAR(255), IN codigo_ecu_in INT, IN terminal_in VARCHAR(255),
  IN p_familia VARCHAR(255), IN p_max INT)
BEGIN
  DECLARE v_lim INT DEFAULT IFNULL(p_max, 0) + 1;
  SELECT * FROM fam WHERE p_familia IS NULL OR FAMILIA >= p_familia ORDER BY FAMILIA LIMIT v_lim;
END //

CREATE PROCEDURE `anaserver$fam_has_key`(IN usuario_in VARCHAR(255), IN codigo_ecu_in INT, IN terminal_in VARCHAR(255),
  IN p_familia VARCHAR(255), OUT found_rows INT)
BEGIN
  SELECT COUNT(*) INTO found_rows FROM fam WHERE FAMILIA = p_familia;
END //

CREATE PROCEDURE `anaserver$fam_ins_all`(IN usuario_in VARCHAR(255), IN codigo_ecu_in INT, IN terminal_in VARCHAR(255),
  IN p_familia VARCHAR(255), IN p_usuario VARCHAR(255), IN p_ubicacion VARCHAR(255), IN p_texto1 VARCHAR(255),
  IN p_texto2 VARCHAR(255), IN p_texto3 VARCHAR(255), IN p_texto4 VARCHAR(255))
BEGIN
  INSERT INTO fam (FAMILIA, USUARIO, UBICACION, TEXTO1, TEXTO2, TEXTO3, TEXTO4)
  VALUES (p_familia, p_usuario, p_ubicacion, p_texto1, p_texto2, p_texto3, p_texto4);
END //

CREATE PROCEDURE `anaserver$fam_upd_all`(IN usuario_in VARCHAR(255), IN codigo_ecu_in INT, IN terminal_in VARCHAR(255),
  IN p_familia VARCHAR(255), IN p_usuario VARCHAR(255), IN p_ubicacion VARCHAR(255), IN p_texto1 VARCHAR(255),
  IN p_texto2 VARCHAR(255), IN p_texto3 VARCHAR(255), IN p_texto4 VARCHAR(255), OUT updated_rows INT)
BEGIN
  SELECT COUNT(*) INTO updated_rows FROM fam WHERE FAMILIA = p_familia;
  UPDATE fam SET USUARIO = p_usuario, UBICACION = p_ubicacion, TEXTO1 = p_texto1, TEXTO2 = p_texto2,
    TEXTO3 = p_texto3, TEXTO4 = p_texto4
  WHERE FAMILIA = p_familia;
END //

CREATE PROCEDURE `anaserver$fam_del_key`(IN usuario_in VARCHAR(255), IN codigo_ecu_in INT, IN terminal_in VARCHAR(255),
  IN p_familia VARCHAR(255), OUT deleted_rows INT)
BEGIN
  DELETE FROM fam WHERE FAMILIA = p_familia;
  SET deleted_rows = ROW_COUNT();
END //

-- net

CREATE PROCEDURE `anaserver$net_sel_key`(IN usuario_in VARCHAR(255), IN codigo_ecu_in INT, IN terminal_in VARCHAR(255),
  IN p_nombre VARCHAR(255))
BEGIN
  SELECT * FROM net WHERE NOMBRE = p_nombre;
END //

CREATE PROCEDURE `anaserver$net_sel_filter`(IN usuario_in VARCHAR(255), IN codigo_ecu_in INT, IN terminal_in VARCHAR(255),
  IN p_nombre VARCHAR(255), IN p_familia VARCHAR(255), IN p_max INT)
BEGIN
  DECLARE v_lim INT DEFAULT IFNULL(p_max, 0) + 1;
  SELECT * FROM net
  WHERE (p_nombre IS NULL OR p_nombre = '' OR NOMBRE >= p_nombre)
    AND (p_familia IS NULL OR p_familia = '' OR FAMILIA = p_familia)
  ORDER BY NOMBRE LIMIT v_lim;
END //

CREATE PROCEDURE `anaserver$net_has_key`(IN usuario_in VARCHAR(255), IN codigo_ecu_in INT, IN terminal_in VARCHAR(255),
  IN p_nombre VARCHAR(255), OUT found_rows INT)
BEGIN
  SELECT COUNT(*) INTO found_rows FROM net WHERE NOMBRE = p_nombre;
END //

CREATE PROCEDURE `anaserver$net_has_fam`(IN usuario_in VARCHAR(255), IN codigo_ecu_in INT, IN terminal_in VARCHAR(255),
  IN p_familia VARCHAR(255), OUT found_rows INT)
BEGIN
  SELECT COUNT(*) INTO found_rows FROM net WHERE FAMILIA = p_familia;
END //

CREATE PROCEDURE `anaserver$net_ins_all`(IN usuario_in VARCHAR(255), IN codigo_ecu_in INT, IN terminal_in VARCHAR(255),
  IN p_nombre VARCHAR(255), IN p_familia VARCHAR(255), IN p_tipo VARCHAR(255), IN p_direccion_ip VARCHAR(255),
  IN p_poll_primario VARCHAR(255), IN p_poll_backup VARCHAR(255), IN p_circuito INT, IN p_masterkey1 VARCHAR(255),
  IN p_masterkey2 VARCHAR(255), IN p_hora_key1 VARCHAR(255), IN p_hora_key2 VARCHAR(255), IN p_grupo_dyn VARCHAR(255),
  IN p_printer VARCHAR(255), IN p_usuario VARCHAR(255), IN p_ubicacion VARCHAR(255), IN p_texto1 VARCHAR(255),
  IN p_texto2 VARCHAR(255), IN p_texto3 VARCHAR(255), IN p_texto4 VARCHAR(255), IN p_serieterm VARCHAR(255),
  IN p_habilitado VARCHAR(255))
BEGIN
  INSERT INTO net (NOMBRE, FAMILIA, TIPO, DIRECCION_IP, POLL_PRIMARIO, POLL_BACKUP, CIRCUITO, MASTERKEY1, MASTERKEY2,
    HORA_KEY1, HORA_KEY2, GRUPO_DYN, PRINTER, USUARIO, UBICACION, TEXTO1, TEXTO2, TEXTO3, TEXTO4, SERIETERM, HABILITADO)
  VALUES (p_nombre, p_familia, p_tipo, p_direccion_ip, p_poll_primario, p_poll_backup, p_circuito, p_masterkey1,
    p_masterkey2, p_hora_key1, p_hora_key2, p_grupo_dyn, p_printer, p_usuario, p_ubicacion, p_texto1, p_texto2,
    p_texto3, p_texto4, p_serieterm, p_habilitado);
END //

CREATE PROCEDURE `anaserver$net_upd_all`(IN usuario_in VARCHAR(255), IN codigo_ecu_in INT, IN terminal_in VARCHAR(255),
  IN p_nombre VARCHAR(255), IN p_familia VARCHAR(255), IN p_tipo VARCHAR(255), IN p_direccion_ip VARCHAR(255),
  IN p_poll_primario VARCHAR(255), IN p_poll_backup VARCHAR(255), IN p_circuito INT, IN p_masterkey1 VARCHAR(255),
  IN p_masterkey2 VARCHAR(255), IN p_hora_key1 VARCHAR(255), IN p_hora_key2 VARCHAR(255), IN p_grupo_dyn VARCHAR(255),
  IN p_printer VARCHAR(255), IN p_usuario VARCHAR(255), IN p_ubicacion VARCHAR(255), IN p_texto1 VARCHAR(255),
  IN p_texto2 VARCHAR(255), IN p_texto3 VARCHAR(255), IN p_texto4 VARCHAR(255), IN p_serieterm VARCHAR(255),
  IN p_habilitado VARCHAR(255), OUT updated_rows INT)
BEGIN
  SELECT COUNT(*) INTO updated_rows FROM net WHERE NOMBRE = p_nombre;
  UPDATE net SET FAMILIA = p_familia, TIPO = p_tipo, DIRECCION_IP = p_direccion_ip, POLL_PRIMARIO = p_poll_primario,
    POLL_BACKUP = p_poll_backup, CIRCUITO = p_circuito, MASTERKEY1 = p_masterkey1, MASTERKEY2 = p_masterkey2,
    HORA_KEY1 = p_hora_key1, HORA_KEY2 = p_hora_key2, GRUPO_DYN = p_grupo_dyn, PRINTER = p_printer,
    USUARIO = p_usuario, UBICACION = p_ubicacion, TEXTO1 = p_texto1, TEXTO2 = p_texto2, TEXTO3 = p_texto3,
    TEXTO4 = p_texto4, SERIETERM = p_serieterm, HABILITADO = p_habilitado
  WHERE NOMBRE = p_nombre;
END //

CREATE PROCEDURE `anaserver$net_upd_enable`(IN usuario_in VARCHAR(255), IN codigo_ecu_in INT, IN terminal_in VARCHAR(255),
  IN p_nombre VARCHAR(255), IN p_habilitado VARCHAR(255), OUT updated_rows INT)
BEGIN
  SELECT COUNT(*) INTO updated_rows FROM net WHERE NOMBRE = p_nombre;
  UPDATE net SET HABILITADO = p_habilitado WHERE NOMBRE = p_nombre;
END //

CREATE PROCEDURE `anaserver$net_upd_mkeys`(IN usuario_in VARCHAR(255), IN codigo_ecu_in INT, IN terminal_in VARCHAR(255),
  IN p_nombre VARCHAR(255), IN p_masterkey1 VARCHAR(255), IN p_masterkey2 VARCHAR(255), IN p_hora_key1 VARCHAR(255),
  IN p_hora_key2 VARCHAR(255), IN p_serieterm VARCHAR(255), OUT updated_rows INT)
BEGIN
  SELECT COUNT(*) INTO updated_rows FROM net WHERE NOMBRE = p_nombre;
  UPDATE net SET MASTERKEY1 = p_masterkey1, MASTERKEY2 = p_masterkey2, HORA_KEY1 = p_hora_key1,
    HORA_KEY2 = p_hora_key2, SERIETERM = p_serieterm
  WHERE NOMBRE = p_nombre;
END //

CREATE PROCEDURE `anaserver$net_del_key`(IN usuario_in VARCHAR(255), IN codigo_ecu_in INT, IN terminal_in VARCHAR(255),
  IN p_nombre VARCHAR(255), OUT deleted_rows INT)
BEGIN
  DELETE FROM net WHERE NOMBRE = p_nombre;
  SET deleted_rows = ROW_COUNT();
END //

-- con

CREATE PROCEDURE `anaserver$con_sel_key`(IN usuario_in VARCHAR(255), IN codigo_ecu_in INT, IN terminal_in VARCHAR(255),
  IN p_tipo_reg VARCHAR(255), IN p_ecl_name VARCHAR(255), IN p_unique_id BIGINT)
BEGIN
  SELECT * FROM con WHERE TIPO_REG = p_tipo_reg AND ECL_NAME = p_ecl_name AND UNIQUE_ID = p_unique_id;
END //

CREATE PROCEDURE `anaserver$con_sel_usu`(IN usuario_in VARCHAR(255), IN codigo_ecu_in INT, IN terminal_in VARCHAR(255),
  IN p_tipo_reg VARCHAR(255), IN p_usuario VARCHAR(255), IN p_max INT)
BEGIN
  SELECT * FROM con WHERE TIPO_REG = p_tipo_reg AND USUARIO = p_usuario ORDER BY ECL_NAME, UNIQUE_ID LIMIT p_max;
END //

CREATE PROCEDURE `anaserver$con_sel_net`(IN usuario_in VARCHAR(255), IN codigo_ecu_in INT, IN terminal_in VARCHAR(255),
  IN p_tipo_reg VARCHAR(255), IN p_terminal VARCHAR(255), IN p_max INT)
BEGIN
  SELECT * FROM con WHERE TIPO_REG = p_tipo_reg AND TERMINAL = p_terminal ORDER BY HORA_CONEX DESC LIMIT p_max;
END //

CREATE PROCEDURE `anaserver$con_ins_all`(IN usuario_in VARCHAR(255), IN codigo_ecu_in INT, IN terminal_in VARCHAR(255),
  IN p_tipo_reg VARCHAR(255), IN p_ecl_name VARCHAR(255), IN p_unique_id BIGINT, IN p_usuario VARCHAR(255),
  IN p_correl INT, IN p_terminal VARCHAR(255), IN p_hora_conex VARCHAR(255), IN p_ecl_ult_ping VARCHAR(255),
  IN p_ecl_uptime BIGINT)
BEGIN
  INSERT INTO con (TIPO_REG, ECL_NAME, UNIQUE_ID, USUARIO, CORREL, TERMINAL, HORA_CONEX, ECL_ULT_PING, ECL_UPTIME)
  VALUES (p_tipo_reg, p_ecl_name, p_unique_id, p_usuario, p_correl, p_terminal, p_hora_conex, p_ecl_ult_ping,
    p_ecl_uptime);
END //

CREATE PROCEDURE `anaserver$con_upd_all`(IN usuario_in VARCHAR(255), IN codigo_ecu_in INT, IN terminal_in VARCHAR(255),
  IN p_tipo_reg VARCHAR(255), IN p_ecl_name VARCHAR(255), IN p_unique_id BIGINT, IN p_usuario VARCHAR(255),
  IN p_correl INT, IN p_terminal VARCHAR(255), IN p_hora_conex VARCHAR(255), IN p_ecl_ult_ping VARCHAR(255),
  IN p_ecl_uptime BIGINT, OUT updated_rows INT)
BEGIN
  SELECT COUNT(*) INTO updated_rows FROM con
  WHERE TIPO_REG = p_tipo_reg AND ECL_NAME = p_ecl_name AND UNIQUE_ID = p_unique_id;
  UPDATE con SET USUARIO = p_usuario, CORREL = p_correl, TERMINAL = p_terminal, HORA_CONEX = p_hora_conex,
    ECL_ULT_PING = p_ecl_ult_ping, ECL_UPTIME = p_ecl_uptime
  WHERE TIPO_REG = p_tipo_reg AND ECL_NAME = p_ecl_name AND UNIQUE_ID = p_unique_id;
END //

CREATE PROCEDURE `anaserver$con_upd_ping`(IN usuario_in VARCHAR(255), IN codigo_ecu_in INT, IN terminal_in VARCHAR(255),
  IN p_tipo_reg VARCHAR(255), IN p_ecl_name VARCHAR(255), IN p_unique_id BIGINT, IN p_ecl_ult_ping VARCHAR(255),
  OUT updated_rows INT)
BEGIN
  SELECT COUNT(*) INTO updated_rows FROM con
  WHERE TIPO_REG = p_tipo_reg AND ECL_NAME = p_ecl_name AND UNIQUE_ID = p_unique_id;
  UPDATE con SET ECL_ULT_PING = p_ecl_ult_ping
  WHERE TIPO_REG = p_tipo_reg AND ECL_NAME = p_ecl_name AND UNIQUE_ID = p_unique_id;
END //

CREATE PROCEDURE `anaserver$con_del_key`(IN usuario_in VARCHAR(255), IN codigo_ecu_in INT, IN terminal_in VARCHAR(255),
  IN p_tipo_reg VARCHAR(255), IN p_ecl_name VARCHAR(255), IN p_unique_id BIGINT, OUT deleted_rows INT)
BEGIN
  DELETE FROM con WHERE TIPO_REG = p_tipo_reg AND ECL_NAME = p_ecl_name AND UNIQUE_ID = p_unique_id;
  SET deleted_rows = ROW_COUNT();
END //

CREATE PROCEDURE `anaserver$con_del_net`(IN usuario_in VARCHAR(255), IN codigo_ecu_in INT, IN terminal_in VARCHAR(255),
  IN p_tipo_reg VARCHAR(255), IN p_terminal VARCHAR(255), OUT deleted_rows INT)
BEGIN
  DELETE FROM con WHERE TIPO_REG = p_tipo_reg AND TERMINAL = p_terminal;
  SET deleted_rows = ROW_COUNT();
END //

-- ctx

CREATE PROCEDURE `anaserver$ctx_sel_key`(IN usuario_in VARCHAR(255), IN codigo_ecu_in INT, IN terminal_in VARCHAR(255),
  IN p_station VARCHAR(255), IN p_subdrop VARCHAR(255), IN p_secuencia INT)
BEGIN
  SELECT * FROM ctx WHERE STATION = p_station AND SUBDROP = p_subdrop AND SECUENCIA = p_secuencia;
END //

CREATE PROCEDURE `anaserver$ctx_ins_all`(IN usuario_in VARCHAR(255), IN codigo_ecu_in INT, IN terminal_in VARCHAR(255),
  IN p_station VARCHAR(255), IN p_subdrop VARCHAR(255), IN p_secuencia INT, IN p_codigo_adi VARCHAR(255),
  IN p_codigo_ecu INT, IN p_data VARCHAR(4000))
BEGIN
  INSERT INTO ctx (STATION, SUBDROP, SECUENCIA, CODIGO_ADI, CODIGO_ECU, DATA)
  VALUES (p_station, p_subdrop, p_secuencia, p_codigo_adi, p_codigo_ecu, p_data);
END //

CREATE PROCEDURE `anaserver$ctx_upd_all`(IN usuario_in VARCHAR(255), IN codigo_ecu_in INT, IN terminal_in VARCHAR(255),
  IN p_station VARCHAR(255), IN p_subdrop VARCHAR(255), IN p_secuencia INT, IN p_codigo_adi VARCHAR(255),
  IN p_codigo_ecu INT, IN p_data VARCHAR(4000), OUT updated_rows INT)
BEGIN
  SELECT COUNT(*) INTO updated_rows FROM ctx
  WHERE STATION = p_station AND SUBDROP = p_subdrop AND SECUENCIA = p_secuencia;
  UPDATE ctx SET CODIGO_ADI = p_codigo_adi, CODIGO_ECU = p_codigo_ecu, DATA = p_data
  WHERE STATION = p_station AND SUBDROP = p_subdrop AND SECUENCIA = p_secuencia;
END //

CREATE PROCEDURE `anaserver$ctx_upi_all`(IN usuario_in VARCHAR(255), IN codigo_ecu_in INT, IN terminal_in VARCHAR(255),
  IN p_station VARCHAR(255), IN p_subdrop VARCHAR(255), IN p_secuencia INT, IN p_codigo_adi VARCHAR(255),
  IN p_codigo_ecu INT, IN p_data VARCHAR(4000), OUT updated_rows INT)
BEGIN
  INSERT INTO ctx (STATION, SUBDROP, SECUENCIA, CODIGO_ADI, CODIGO_ECU, DATA)
  VALUES (p_station, p_subdrop, p_secuencia, p_codigo_adi, p_codigo_ecu, p_data)
  ON DUPLICATE KEY UPDATE CODIGO_ADI = p_codigo_adi, CODIGO_ECU = p_codigo_ecu, DATA = p_data;
  SET updated_rows = 1;
END //

CREATE PROCEDURE `anaserver$ctx_del_net`(IN usuario_in VARCHAR(255), IN codigo_ecu_in INT, IN terminal_in VARCHAR(255),
  IN p_station VARCHAR(255), OUT deleted_rows INT)
BEGIN
  DELETE FROM ctx WHERE STATION = p_station;
  SET deleted_rows = ROW_COUNT();
END //

-- log

CREATE PROCEDURE `anaserver$log_ins_all`(IN usuario_in VARCHAR(255), IN codigo_ecu_in INT, IN terminal_in VARCHAR(255),
  IN p_hora VARCHAR(255), IN p_codigo_adi VARCHAR(255), IN p_codigo_ecu INT, IN p_terminal VARCHAR(255),
  IN p_codigo_msg INT, IN p_mensaje VARCHAR(4000))
BEGIN
  INSERT INTO log (HORA, CODIGO_ADI, CODIGO_ECU, TERMINAL, CODIGO_MSG, MENSAJE)
  VALUES (p_hora, p_codigo_adi, p_codigo_ecu, p_terminal, p_codigo_msg, p_mensaje);
END //

CREATE PROCEDURE `anaserver$log_sel_filter`(IN usuario_in VARCHAR(255), IN codigo_ecu_in INT, IN terminal_in VARCHAR(255),
  IN p_fecha_desde VARCHAR(255), IN p_fecha_hasta VARCHAR(255), IN p_codigo_adi VARCHAR(255), IN p_codigo_ecu INT,
  IN p_terminal VARCHAR(255), IN p_codigo_msg INT, IN p_max INT)
BEGIN
  DECLARE v_lim INT DEFAULT IFNULL(p_max, 0) + 1;
  SELECT HORA, CODIGO_ADI, CODIGO_ECU, TERMINAL, CODIGO_MSG, MENSAJE FROM log
  WHERE (p_fecha_desde IS NULL OR p_fecha_desde = '' OR HORA >= p_fecha_desde)
    AND (p_fecha_hasta IS NULL OR p_fecha_hasta = '' OR LEFT(HORA, CHAR_LENGTH(p_fecha_hasta)) <= p_fecha_hasta)
    AND (p_codigo_adi IS NULL OR p_codigo_adi = '' OR CODIGO_ADI = p_codigo_adi)
    AND (p_codigo_ecu IS NULL OR CODIGO_ECU = p_codigo_ecu)
    AND (p_terminal IS NULL OR p_terminal = '' OR TERMINAL = p_terminal)
    AND (p_codigo_msg IS NULL OR CODIGO_MSG = p_codigo_msg)
  ORDER BY HORA, ID LIMIT v_lim;
END //

-- cap, c2p, c2u

CREATE PROCEDURE `anaserver$cap_sel_key`(IN usuario_in VARCHAR(255), IN codigo_ecu_in INT, IN terminal_in VARCHAR(255),
  IN p_codigo VARCHAR(255))
BEGIN
  SELECT * FROM cap WHERE CODIGO = p_codigo;
END //

CREATE PROCEDURE `anaserver$cap_sel_from`(IN usuario_in VARCHAR(255), IN codigo_ecu_in INT, IN terminal_in VARCHAR(255),
  IN p_codigo VARCHAR(255), IN p_max INT)
BEGIN
  DECLARE v_lim INT DEFAULT IFNULL(p_max, 0) + 1;
  SELECT * FROM cap WHERE p_codigo IS NULL OR CODIGO >= p_codigo ORDER BY CODIGO LIMIT v_lim;
END //

CREATE PROCEDURE `anaserver$cap_has_key`(IN usuario_in VARCHAR(255), IN codigo_ecu_in INT, IN terminal_in VARCHAR(255),
  IN p_codigo VARCHAR(255), OUT found_rows INT)
BEGIN
  SELECT COUNT(*) INTO found_rows FROM cap WHERE CODIGO = p_codigo;
END //

CREATE PROCEDURE `anaserver$cap_ins_all`(IN usuario_in VARCHAR(255), IN codigo_ecu_in INT, IN terminal_in VARCHAR(255),
  IN p_codigo VARCHAR(255), IN p_nombre VARCHAR(255), IN p_tipo INT)
BEGIN
  INSERT INTO cap (CODIGO, NOMBRE, TIPO) VALUES (p_codigo, p_nombre, p_tipo);
END //

CREATE PROCEDURE `anaserver$cap_upd_all`(IN usuario_in VARCHAR(255), IN codigo_ecu_in INT, IN terminal_in VARCHAR(255),
  IN p_codigo VARCHAR(255), IN p_nombre VARCHAR(255), IN p_tipo INT, OUT updated_rows INT)
BEGIN
  SELECT COUNT(*) INTO updated_rows FROM cap WHERE CODIGO = p_codigo;
  UPDATE cap SET NOMBRE = p_nombre, TIPO = p_tipo WHERE CODIGO = p_codigo;
END //

CREATE PROCEDURE `anaserver$cap_del_key`(IN usuario_in VARCHAR(255), IN codigo_ecu_in INT, IN terminal_in VARCHAR(255),
  IN p_codigo VARCHAR(255), OUT deleted_rows INT)
BEGIN
  DELETE FROM cap WHERE CODIGO = p_codigo;
  SET deleted_rows = ROW_COUNT();
END //

CREATE PROCEDURE `anaserver$c2p_sel_from`(IN usuario_in VARCHAR(255), IN codigo_ecu_in INT, IN terminal_in VARCHAR(255),
  IN p_codigo VARCHAR(255), IN p_codigo_ecu INT, IN p_max INT)
BEGIN
  DECLARE v_lim INT DEFAULT IFNULL(p_max, 0) + 1;
  SELECT c.CODIGO, c.NOMBRE, c.TIPO, x.VALOR FROM c2p x JOIN cap c ON c.CODIGO = x.CODIGO
  WHERE x.CODIGO_ECU = p_codigo_ecu AND (p_codigo IS NULL OR x.CODIGO >= p_codigo)
  ORDER BY x.CODIGO LIMIT v_lim;
END //

CREATE PROCEDURE `anaserver$c2p_ins_all`(IN usuario_in VARCHAR(255), IN codigo_ecu_in INT, IN terminal_in VARCHAR(255),
  IN p_codigo VARCHAR(255), IN p_codigo_ecu INT, IN p_valor VARCHAR(255))
BEGIN
  INSERT INTO c2p (CODIGO, CODIGO_ECU, VALOR) VALUES (p_codigo, p_codigo_ecu, p_valor);
END //

CREATE PROCEDURE `anaserver$c2p_upd_all`(IN usuario_in VARCHAR(255), IN codigo_ecu_in INT, IN terminal_in VARCHAR(255),
  IN p_codigo VARCHAR(255), IN p_codigo_ecu INT, IN p_valor VARCHAR(255), OUT updated_rows INT)
BEGIN
  SELECT COUNT(*) INTO updated_rows FROM c2p WHERE CODIGO = p_codigo AND CODIGO_ECU = p_codigo_ecu;
  UPDATE c2p SET VALOR = p_valor WHERE CODIGO = p_codigo AND CODIGO_ECU = p_codigo_ecu;
END //

CREATE PROCEDURE `anaserver$c2p_del_key`(IN usuario_in VARCHAR(255), IN codigo_ecu_in INT, IN terminal_in VARCHAR(255),
  IN p_codigo VARCHAR(255), IN p_codigo_ecu INT, OUT deleted_rows INT)
BEGIN
  DELETE FROM c2p WHERE CODIGO = p_codigo AND CODIGO_ECU = p_codigo_ecu;
  SET deleted_rows = ROW_COUNT();
END //

CREATE PROCEDURE `anaserver$c2u_sel_from`(IN usuario_in VARCHAR(255), IN codigo_ecu_in INT, IN terminal_in VARCHAR(255),
  IN p_codigo VARCHAR(255), IN p_codigo_adi VARCHAR(255), IN p_max INT)
BEGIN
  DECLARE v_lim INT DEFAULT IFNULL(p_max, 0) + 1;
  SELECT c.CODIGO, c.NOMBRE, c.TIPO, x.VALOR FROM c2u x JOIN cap c ON c.CODIGO = x.CODIGO
  WHERE x.CODIGO_ADI = p_codigo_adi AND (p_codigo IS NULL OR x.CODIGO >= p_codigo)
  ORDER BY x.CODIGO LIMIT v_lim;
END //

CREATE PROCEDURE `anaserver$c2u_ins_all`(IN usuario_in VARCHAR(255), IN codigo_ecu_in INT, IN terminal_in VARCHAR(255),
  IN p_codigo VARCHAR(255), IN p_codigo_adi VARCHAR(255), IN p_valor VARCHAR(255))
BEGIN
  INSERT INTO c2u (CODIGO, CODIGO_ADI, VALOR) VALUES (p_codigo, p_codigo_adi, p_valor);
END //

CREATE PROCEDURE `anaserver$c2u_del_key`(IN usuario_in VARCHAR(255), IN codigo_ecu_in INT, IN terminal_in VARCHAR(255),
  IN p_codigo VARCHAR(255), IN p_codigo_adi VARCHAR(255), OUT deleted_rows INT)
BEGIN
  DELETE FROM c2u WHERE CODIGO = p_codigo AND CODIGO_ADI = p_codigo_adi;
  SET deleted_rows = ROW_COUNT();
END //

-- prv

CREATE PROCEDURE `anaserver$prv_sel_type`(IN usuario_in VARCHAR(255), IN codigo_ecu_in INT, IN terminal_in VARCHAR(255),
  IN p_tipo VARCHAR(255), IN p_max INT)
BEGIN
  SELECT * FROM prv WHERE TIPO = p_tipo ORDER BY NUMERO LIMIT p_max;
END //

DELIMITER ;
