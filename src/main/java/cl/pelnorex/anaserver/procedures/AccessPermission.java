/*
 * Holds one AccPer record as plain properties of Integer, String, BigDecimal and Long fields,
 * including seven Long password fields and sixteen term strings, each behind a final getter and
 * setter. No method computes, validates or relates fields. Each setter stores the given reference
 * unchanged and each getter returns it, so every property starts null and may stay null. Callers
 * fill an instance in any order and then read it back or hand it to JAXB or Java serialization,
 * both of which the class supports.
 */
package cl.pelnorex.anaserver.procedures;

import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Fixes the XML schema type name to AccPer regardless of the class name; changing it changes the
 * type name seen by anything that marshals or unmarshals this class, so both sides must agree.
 */
@XmlType(name="AccPer")
public final class AccessPermission implements Serializable{
	/**
	 * Pinned so Java serialization accepts streams written by earlier builds as long as field
	 * names and types stay compatible; changing a field's type would still make reading fail.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Every field is a boxed or reference type, so null means not set. With JAXB's default member
	 * access the properties come from the public getter and setter pairs below, and a null
	 * property is left out of the marshalled XML.
	 */
	private Integer codigoEcu;
	private String privMen;
	private String privVarl;
	private String privVarm;
	private String privRegl;
	private String privRegm;
	private String name;
	private Integer exp;
	private String indicadores;
	/**
	 * horaInic and horaFin are BigDecimal and keep whatever scale the caller supplies; nothing
	 * here checks that one comes before the other.
	 */
	private BigDecimal horaInic;
	private BigDecimal horaFin;
	private String clasePd;
	private String progIni;
	private String familia;
	/**
	 * diasVigPassw and vigPassw are separate Integer values; the class never derives one from the
	 * other.
	 */
	private Integer diasVigPassw;
	private Integer vigPassw;
	/**
	 * password through password6 are seven independent Long slots; nothing here shifts values
	 * between them, so any rotation has to be done by the caller setting each slot.
	 */
	private Long password;
	private Long password1;
	private Long password2;
	private Long password3;
	private Long password4;
	private Long password5;
	private Long password6;
	/**
	 * cantTerm is stored on its own and is not kept in step with how many of term01 to term16 are
	 * non-null; a caller that relies on it must set both.
	 */
	private Integer cantTerm;
	/**
	 * Sixteen fixed term slots instead of a list, so each one maps to its own XML element; adding
	 * another slot needs a new field and accessor pair.
	 */
	private String term01;
	private String term02;
	private String term03;
	private String term04;
	private String term05;
	private String term06;
	private String term07;
	private String term08;
	private String term09;
	private String term10;
	private String term11;
	private String term12;
	private String term13;
	private String term14;
	private String term15;
	private String term16;

	/**
	 * All accessors are trivial pass-throughs; the XML property name follows the getter name, so
	 * renaming an accessor pair renames the element.
	 */
	public final Integer getCodigoEcu(){
		return this.codigoEcu;
	}

	public final void setCodigoEcu(Integer codigoEcu){
		this.codigoEcu=codigoEcu;
	}

	public final String getPrivMen(){
		return this.privMen;
	}

	public final void setPrivMen(String privMen){
		this.privMen=privMen;
	}

	public final String getPrivVarl(){
		return this.privVarl;
	}

	public final void setPrivVarl(String privVarl){
		this.privVarl=privVarl;
	}

	public final String getPrivVarm(){
		return this.privVarm;
	}

	public final void setPrivVarm(String privVarm){
		this.privVarm=privVarm;
	}

	public final String getPrivRegl(){
		return this.privRegl;
	}

	public final void setPrivRegl(String privRegl){
		this.privRegl=privRegl;
	}

	public final String getPrivRegm(){
		return this.privRegm;
	}

	public final void setPrivRegm(String privRegm){
		this.privRegm=privRegm;
	}

	public final String getName(){
		return this.name;
	}

	public final void setName(String name){
		this.name=name;
	}

	public final Integer getExp(){
		return this.exp;
	}

	public final void setExp(Integer exp){
		this.exp=exp;
	}

	public final String getIndicadores(){
		return this.indicadores;
	}

	public final void setIndicadores(String indicadores){
		this.indicadores=indicadores;
	}

	public final BigDecimal getHoraInic(){
		return this.horaInic;
	}

	public final void setHoraInic(BigDecimal horaInic){
		this.horaInic=horaInic;
	}

	public final BigDecimal getHoraFin(){
		return this.horaFin;
	}

	public final void setHoraFin(BigDecimal horaFin){
		this.horaFin=horaFin;
	}

	public final String getClasePd(){
		return this.clasePd;
	}

	public final void setClasePd(String clasePd){
		this.clasePd=clasePd;
	}

	public final String getProgIni(){
		return this.progIni;
	}

	public final void setProgIni(String progIni){
		this.progIni=progIni;
	}

	public final String getFamilia(){
		return this.familia;
	}

	public final void setFamilia(String familia){
		this.familia=familia;
	}

	public final Integer getDiasVigPassw(){
		return this.diasVigPassw;
	}

	public final void setDiasVigPassw(Integer diasVigPassw){
		this.diasVigPassw=diasVigPassw;
	}

	public final Integer getVigPassw(){
		return this.vigPassw;
	}

	public final void setVigPassw(Integer vigPassw){
		this.vigPassw=vigPassw;
	}

	public final Long getPassword(){
		return this.password;
	}

	public final void setPassword(Long password){
		this.password=password;
	}

	public final Long getPassword1(){
		return this.password1;
	}

	public final void setPassword1(Long password1){
		this.password1=password1;
	}

	public final Long getPassword2(){
		return this.password2;
	}

	public final void setPassword2(Long password2){
		this.password2=password2;
	}

	public final Long getPassword3(){
		return this.password3;
	}

	public final void setPassword3(Long password3){
		this.password3=password3;
	}

	public final Long getPassword4(){
		return this.password4;
	}

	public final void setPassword4(Long password4){
		this.password4=password4;
	}

	public final Long getPassword5(){
		return this.password5;
	}

	public final void setPassword5(Long password5){
		this.password5=password5;
	}

	public final Long getPassword6(){
		return this.password6;
	}

	public final void setPassword6(Long password6){
		this.password6=password6;
	}

	public final Integer getCantTerm(){
		return this.cantTerm;
	}

	public final void setCantTerm(Integer cantTerm){
		this.cantTerm=cantTerm;
	}

	public final String getTerm01(){
		return this.term01;
	}

	public final void setTerm01(String term01){
		this.term01=term01;
	}

	public final String getTerm02(){
		return this.term02;
	}

	public final void setTerm02(String term02){
		this.term02=term02;
	}

	public final String getTerm03(){
		return this.term03;
	}

	public final void setTerm03(String term03){
		this.term03=term03;
	}

	public final String getTerm04(){
		return this.term04;
	}

	public final void setTerm04(String term04){
		this.term04=term04;
	}

	public final String getTerm05(){
		return this.term05;
	}

	public final void setTerm05(String term05){
		this.term05=term05;
	}

	public final String getTerm06(){
		return this.term06;
	}

	public final void setTerm06(String term06){
		this.term06=term06;
	}

	public final String getTerm07(){
		return this.term07;
	}

	public final void setTerm07(String term07){
		this.term07=term07;
	}

	public final String getTerm08(){
		return this.term08;
	}

	public final void setTerm08(String term08){
		this.term08=term08;
	}

	public final String getTerm09(){
		return this.term09;
	}

	public final void setTerm09(String term09){
		this.term09=term09;
	}

	public final String getTerm10(){
		return this.term10;
	}

	public final void setTerm10(String term10){
		this.term10=term10;
	}

	public final String getTerm11(){
		return this.term11;
	}

	public final void setTerm11(String term11){
		this.term11=term11;
	}

	public final String getTerm12(){
		return this.term12;
	}

	public final void setTerm12(String term12){
		this.term12=term12;
	}

	public final String getTerm13(){
		return this.term13;
	}

	public final void setTerm13(String term13){
		this.term13=term13;
	}

	public final String getTerm14(){
		return this.term14;
	}

	public final void setTerm14(String term14){
		this.term14=term14;
	}

	public final String getTerm15(){
		return this.term15;
	}

	public final void setTerm15(String term15){
		this.term15=term15;
	}

	public final String getTerm16(){
		return this.term16;
	}

	public final void setTerm16(String term16){
		this.term16=term16;
	}

}
