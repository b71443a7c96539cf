/*
 * Holds one AccUsu record as plain, nullable String and Integer properties, each behind a final
 * getter and setter that store and return the reference unchanged. No method validates, converts
 * or relates fields, so any link between them has to be kept by the code that fills the instance.
 * The class is prepared for JAXB marshalling under the schema type name AccUsu and for Java
 * serialization, and it needs no particular call order.
 */
package cl.pelnorex.anaserver.procedures;

import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;

/**
 * The XML type name is AccUsu regardless of the class name; readers of marshalled data depend on
 * it.
 */
@XmlType(name="AccUsu")
public final class AccessUser implements Serializable{
	/**
	 * Pinned so serialized instances stay readable across builds while field names and types stay
	 * compatible; changing, for example, a password field's type would break reading of old
	 * streams.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * codigoAdi is a String, the same type that C2uDelKeyCall and C2uInsAllCall take for their
	 * codigoAdi argument, so a value can be passed there without conversion.
	 */
	private String codigoAdi;
	private String apellidoPat;
	private String apellidoMat;
	private String nombres;
	/**
	 * rut and rutInst are free text; nothing here checks their format or ties one to the other.
	 */
	private String rut;
	private String usuEstado;
	private String certifId;
	private String pswTipo;
	/**
	 * pswVigDesd is an Integer while pswTipo and pswEstado are Strings; nothing here updates the
	 * password status when pswVigDesd or pswDiasCaduc change.
	 */
	private Integer pswVigDesd;
	/**
	 * These password fields are Strings, whereas AccessPermission keeps its password fields as
	 * Longs, so values can't move between the two classes without an explicit conversion.
	 */
	private String password;
	private String password1;
	private String password2;
	private String password3;
	private String password4;
	private String password5;
	private String password6;
	/**
	 * pswDiasCaduc is stored as given; no expiry is computed from it and pswVigDesd.
	 */
	private Integer pswDiasCaduc;
	private String pswEstado;
	private String rutInst;
	private String familia;
	private String cargo;
	private String direccion;
	private String comuna;
	private String ciudad;
	private String estado;
	private String pais;
	private String fono1;
	private String fono2;
	private String fax;
	private String email;
	/**
	 * The fec-prefixed fields mix types: fecRegistro, fecVigDesd, fecVigHast and demoFecIni are
	 * Integers, while fecCreUsu, fecPriLog and fecUltLog are Strings, so callers must convert per
	 * field.
	 */
	private Integer fecRegistro;
	private String codContrato;
	private String anexoContrato;
	/**
	 * fecVigDesd and fecVigHast are independent; no check enforces any order between them.
	 */
	private Integer fecVigDesd;
	private Integer fecVigHast;
	private String fecCreUsu;
	private String fecPriLog;
	private String fecUltLog;
	private String codFacturacion;
	private String facturacion;
	/**
	 * The demo-prefixed values are stored separately; demoDiasTot is not computed from demoDias or
	 * demoVeces, and demoAuto is a String rather than a boolean.
	 */
	private Integer demoDias;
	private String demoAuto;
	private Integer demoFecIni;
	private Integer demoVeces;
	private Integer demoDiasTot;
	/**
	 * swCertDig is a String, so whatever flag values it carries come from the caller.
	 */
	private String swCertDig;
	private String usuarioim;
	private String nickname;

	/**
	 * Every accessor is a plain pass-through; under JAXB's default access the XML element name
	 * follows the getter name.
	 */
	public final String getCodigoAdi(){
		return this.codigoAdi;
	}

	public final void setCodigoAdi(String codigoAdi){
		this.codigoAdi=codigoAdi;
	}

	public final String getApellidoPat(){
		return this.apellidoPat;
	}

	public final void setApellidoPat(String apellidoPat){
		this.apellidoPat=apellidoPat;
	}

	public final String getApellidoMat(){
		return this.apellidoMat;
	}

	public final void setApellidoMat(String apellidoMat){
		this.apellidoMat=apellidoMat;
	}

	public final String getNombres(){
		return this.nombres;
	}

	public final void setNombres(String nombres){
		this.nombres=nombres;
	}

	public final String getRut(){
		return this.rut;
	}

	public final void setRut(String rut){
		this.rut=rut;
	}

	public final String getUsuEstado(){
		return this.usuEstado;
	}

	public final void setUsuEstado(String usuEstado){
		this.usuEstado=usuEstado;
	}

	public final String getCertifId(){
		return this.certifId;
	}

	public final void setCertifId(String certifId){
		this.certifId=certifId;
	}

	public final String getPswTipo(){
		return this.pswTipo;
	}

	public final void setPswTipo(String pswTipo){
		this.pswTipo=pswTipo;
	}

	public final Integer getPswVigDesd(){
		return this.pswVigDesd;
	}

	public final void setPswVigDesd(Integer pswVigDesd){
		this.pswVigDesd=pswVigDesd;
	}

	public final String getPassword(){
		return this.password;
	}

	public final void setPassword(String password){
		this.password=password;
	}

	public final String getPassword1(){
		return this.password1;
	}

	public final void setPassword1(String password1){
		this.password1=password1;
	}

	public final String getPassword2(){
		return this.password2;
	}

	public final void setPassword2(String password2){
		this.password2=password2;
	}

	public final String getPassword3(){
		return this.password3;
	}

	public final void setPassword3(String password3){
		this.password3=password3;
	}

	public final String getPassword4(){
		return this.password4;
	}

	public final void setPassword4(String password4){
		this.password4=password4;
	}

	public final String getPassword5(){
		return this.password5;
	}

	public final void setPassword5(String password5){
		this.password5=password5;
	}

	public final String getPassword6(){
		return this.password6;
	}

	public final void setPassword6(String password6){
		this.password6=password6;
	}

	public final Integer getPswDiasCaduc(){
		return this.pswDiasCaduc;
	}

	public final void setPswDiasCaduc(Integer pswDiasCaduc){
		this.pswDiasCaduc=pswDiasCaduc;
	}

	public final String getPswEstado(){
		return this.pswEstado;
	}

	public final void setPswEstado(String pswEstado){
		this.pswEstado=pswEstado;
	}

	public final String getRutInst(){
		return this.rutInst;
	}

	public final void setRutInst(String rutInst){
		this.rutInst=rutInst;
	}

	public final String getFamilia(){
		return this.familia;
	}

	public final void setFamilia(String familia){
		this.familia=familia;
	}

	public final String getCargo(){
		return this.cargo;
	}

	public final void setCargo(String cargo){
		this.cargo=cargo;
	}

	public final String getDireccion(){
		return this.direccion;
	}

	public final void setDireccion(String direccion){
		this.direccion=direccion;
	}

	public final String getComuna(){
		return this.comuna;
	}

	public final void setComuna(String comuna){
		this.comuna=comuna;
	}

	public final String getCiudad(){
		return this.ciudad;
	}

	public final void setCiudad(String ciudad){
		this.ciudad=ciudad;
	}

	public final String getEstado(){
		return this.estado;
	}

	public final void setEstado(String estado){
		this.estado=estado;
	}

	public final String getPais(){
		return this.pais;
	}

	public final void setPais(String pais){
		this.pais=pais;
	}

	public final String getFono1(){
		return this.fono1;
	}

	public final void setFono1(String fono1){
		this.fono1=fono1;
	}

	public final String getFono2(){
		return this.fono2;
	}

	public final void setFono2(String fono2){
		this.fono2=fono2;
	}

	public final String getFax(){
		return this.fax;
	}

	public final void setFax(String fax){
		this.fax=fax;
	}

	public final String getEmail(){
		return this.email;
	}

	public final void setEmail(String email){
		this.email=email;
	}

	public final Integer getFecRegistro(){
		return this.fecRegistro;
	}

	public final void setFecRegistro(Integer fecRegistro){
		this.fecRegistro=fecRegistro;
	}

	public final String getCodContrato(){
		return this.codContrato;
	}

	public final void setCodContrato(String codContrato){
		this.codContrato=codContrato;
	}

	public final String getAnexoContrato(){
		return this.anexoContrato;
	}

	public final void setAnexoContrato(String anexoContrato){
		this.anexoContrato=anexoContrato;
	}

	public final Integer getFecVigDesd(){
		return this.fecVigDesd;
	}

	public final void setFecVigDesd(Integer fecVigDesd){
		this.fecVigDesd=fecVigDesd;
	}

	public final Integer getFecVigHast(){
		return this.fecVigHast;
	}

	public final void setFecVigHast(Integer fecVigHast){
		this.fecVigHast=fecVigHast;
	}

	public final String getFecCreUsu(){
		return this.fecCreUsu;
	}

	public final void setFecCreUsu(String fecCreUsu){
		this.fecCreUsu=fecCreUsu;
	}

	public final String getFecPriLog(){
		return this.fecPriLog;
	}

	public final void setFecPriLog(String fecPriLog){
		this.fecPriLog=fecPriLog;
	}

	public final String getFecUltLog(){
		return this.fecUltLog;
	}

	public final void setFecUltLog(String fecUltLog){
		this.fecUltLog=fecUltLog;
	}

	public final String getCodFacturacion(){
		return this.codFacturacion;
	}

	public final void setCodFacturacion(String codFacturacion){
		this.codFacturacion=codFacturacion;
	}

	public final String getFacturacion(){
		return this.facturacion;
	}

	public final void setFacturacion(String facturacion){
		this.facturacion=facturacion;
	}

	public final Integer getDemoDias(){
		return this.demoDias;
	}

	public final void setDemoDias(Integer demoDias){
		this.demoDias=demoDias;
	}

	public final String getDemoAuto(){
		return this.demoAuto;
	}

	public final void setDemoAuto(String demoAuto){
		this.demoAuto=demoAuto;
	}

	public final Integer getDemoFecIni(){
		return this.demoFecIni;
	}

	public final void setDemoFecIni(Integer demoFecIni){
		this.demoFecIni=demoFecIni;
	}

	public final Integer getDemoVeces(){
		return this.demoVeces;
	}

	public final void setDemoVeces(Integer demoVeces){
		this.demoVeces=demoVeces;
	}

	public final Integer getDemoDiasTot(){
		return this.demoDiasTot;
	}

	public final void setDemoDiasTot(Integer demoDiasTot){
		this.demoDiasTot=demoDiasTot;
	}

	public final String getSwCertDig(){
		return this.swCertDig;
	}

	public final void setSwCertDig(String swCertDig){
		this.swCertDig=swCertDig;
	}

	public final String getUsuarioim(){
		return this.usuarioim;
	}

	public final void setUsuarioim(String usuarioim){
		this.usuarioim=usuarioim;
	}

	public final String getNickname(){
		return this.nickname;
	}

	public final void setNickname(String nickname){
		this.nickname=nickname;
	}

}
