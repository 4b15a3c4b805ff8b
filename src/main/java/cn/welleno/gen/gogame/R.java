package cn.welleno.gen.gogame;

public class R {
}
