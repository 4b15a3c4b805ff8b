package cn.welleno.gen.anzhi;

public class R {
}
