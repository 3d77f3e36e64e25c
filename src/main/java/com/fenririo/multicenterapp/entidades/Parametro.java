/*
 * Holds a user, a password, an object string and a string array as plain values, set through
 * constructors or setters. It has no logic of its own.
 */
package com.fenririo.multicenterapp.entidades;

public class Parametro {

    /*Atributos*/
    private String Usuario;
    private String Password;
    private String Objeto;
    /**
     * Set only through setArreglo; every constructor leaves it null.
     */
    private String[] Arreglo;


    /*Constructor sin parámetros*/
    public Parametro(){}

    /*Constructor con parámetros método*/
    public Parametro(String Objeto){this.Objeto = Objeto;}


    /**
     * Arreglo stays null here.
     */
    public Parametro(String Usuario, String Password, String Objeto){
        this.Usuario = Usuario;
        this.Password = Password;
        this.Objeto = Objeto;
    }

    /*Constructor con parámetros método*/
    public Parametro(String Objeto,String Usuario){
        // The arguments come object first and user second, the reverse of the three-argument
        // constructor's user-first order; the password stays null.
        this.Usuario = Usuario;
        this.Objeto = Objeto;
    }

    /*Getters y Setters*/
    public String getUsuario() {
        return Usuario;
    }

    public void setUsuario(String usuario) {
        Usuario = usuario;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getObjeto() {
        return Objeto;
    }

    public void setObjeto(String objeto) {
        Objeto = objeto;
    }

    public String[] getArreglo() {return Arreglo;}

    public void setArreglo(String[] arreglo) {Arreglo = arreglo;}
}
