/*
 * Keeps, per view holder, a pooled record of flag bits and a pre- and post-layout info, and also
 * stores holders by long id in b. The setters create the record on first use and OR in a flag.
 * b(holder) and c(holder) each take one info out and release the record once neither pre nor post
 * remains. a(b_2) walks every record, sends it to one callback method chosen by its flag bits, and
 * returns each record to the pool, while a() empties both stores.
 */
package android.support.v7.widget;

// Animation info per view holder. Flags in a_2.a: 4 marks pre-layout info, 8 post-layout info.
class m {
   final android.support.v4.a.a_2<RecyclerView.ViewHolder, a_2> a = new android.support.v4.a.a_2<>();
   final android.support.v4.a.f<RecyclerView.ViewHolder> b = new android.support.v4.a.f<>();

   void a() {
      this.a.clear();
      this.b.c();
   }

   RecyclerView.ItemAnimator.ItemHolderInfo b(RecyclerView.ViewHolder holder) {
      return this.a(holder, 4);
   }

   RecyclerView.ItemAnimator.ItemHolderInfo c(RecyclerView.ViewHolder holder) {
      return this.a(holder, 8);
   }

   void a(b_2 callback) {
      for(int index = this.a.size() - 1; index >= 0; --index) {
         RecyclerView.ViewHolder viewHolder = this.a.b(index);
         a_2 record = this.a.d(index);
         // The checks run in order, so a record with bits 1 and 2 set goes to a(viewHolder)
         // whatever infos it holds; bit 1 alone uses the three-argument a only when a pre info
         // exists.
         if((record.a & 3) == 3) {
            callback.a(viewHolder);
         } else if((record.a & 1) != 0) {
            if(record.b == null) {
               callback.a(viewHolder);
            } else {
               callback.a(viewHolder, record.b, record.c);
            }
         } else if((record.a & 14) == 14) {
            callback.b(viewHolder, record.b, record.c);
         } else if((record.a & 12) == 12) {
            callback.c(viewHolder, record.b, record.c);
         } else if((record.a & 4) != 0) {
            callback.a(viewHolder, record.b, null);
         } else if((record.a & 8) != 0) {
            callback.b(viewHolder, record.b, record.c);
         } else if((record.a & 2) != 0) {
            ;
         }

         // The record is reset and pooled right after dispatch; the callback has already received
         // its infos as arguments.
         a_2.a(record);
      }

   }

   void g(RecyclerView.ViewHolder holder) {
      for(int i = this.b.b() - 1; i >= 0; --i) {
         if(holder == this.b.c(i)) {
            this.b.a(i);
            break;
         }
      }

      a_2 record = this.a.remove(holder);
      if(record != null) {
         a_2.a(record);
      }

   }

   void b() {
      // Drains the pool shared by all instances by calling d.a() until it returns null; records
      // taken out this way are simply dropped.
      a_2.b();
   }

   RecyclerView.ViewHolder a(long id) {
      return this.b.a(id);
   }

   void a(long id, RecyclerView.ViewHolder holder) {
      this.b.b(id, holder);
   }

   public void h(RecyclerView.ViewHolder holder) {
      this.f(holder);
   }

   // Takes the pre (4) or post (8) info; the record is released once neither is left.
   private RecyclerView.ItemAnimator.ItemHolderInfo a(RecyclerView.ViewHolder holder, int flag) {
      RecyclerView.ItemAnimator.ItemHolderInfo info = null;
      int index = this.a.a(holder);
      if(index >= 0) {
         a_2 record = this.a.c(index);
         if(record != null && (record.a & flag) != 0) {
            // The flag is cleared before the check below, so any flag other than 4 or 8 still
            // loses its bits before the IllegalArgumentException is thrown.
            record.a &= ~flag;
            if(flag == 4) {
               info = record.b;
            } else if(flag == 8) {
               info = record.c;
            } else {
               throw new IllegalArgumentException("Must provide flag PRE or POST");
            }

            // Example: with flags 12, taking 4 leaves 8 and keeps the record; taking 8 next leaves
            // 0, so the record is removed at its index and released, even if bit 1 or 2 is still
            // set.
            if((record.a & 12) == 0) {
               this.a.d(index);
               a_2.a(record);
            }
         }
      }

      return info;
   }

   void e(RecyclerView.ViewHolder holder) {
      a_2 record = this.a.get(holder);
      if(record == null) {
         record = a_2.a();
         this.a.put(holder, record);
      }

      record.a |= 1;
   }

   void f(RecyclerView.ViewHolder holder) {
      a_2 record = this.a.get(holder);
      if(record != null) {
         // -2 is ~1, so only bit 1 is cleared, and the record stays in the map even when all its
         // flags are now zero.
         record.a &= -2;
      }

   }

   boolean a(RecyclerView.ViewHolder holder) {
      a_2 record = this.a.get(holder);
      return record != null && (record.a & 1) != 0;
   }

   void a(RecyclerView.ViewHolder holder, RecyclerView.ItemAnimator.ItemHolderInfo info) {
      a_2 record = this.a.get(holder);
      if(record == null) {
         record = a_2.a();
         this.a.put(holder, record);
      }

      record.b = info;
      record.a |= 4;
   }

   boolean d(RecyclerView.ViewHolder holder) {
      a_2 record = this.a.get(holder);
      return record != null && (record.a & 4) != 0;
   }

   void c(RecyclerView.ViewHolder holder, RecyclerView.ItemAnimator.ItemHolderInfo info) {
      a_2 record = this.a.get(holder);
      if(record == null) {
         record = a_2.a();
         this.a.put(holder, record);
      }

      record.c = info;
      record.a |= 8;
   }

   void b(RecyclerView.ViewHolder key, RecyclerView.ItemAnimator.ItemHolderInfo info) {
      a_2 record = this.a.get(key);
      if(record == null) {
         record = a_2.a();
         this.a.put(key, record);
      }

      record.a |= 2;
      // This stores the info in the pre slot but sets bit 2, not bit 4, so b(holder) will not
      // return it.
      record.b = info;
   }

   // Pooled record of flags, pre-layout info (b) and post-layout info (c).
   static class a_2 {
      static android.support.v4.a.i.a_2<a_2> d = new android.support.v4.a.i.b_2<>(20);
      int a;
      RecyclerView.ItemAnimator.ItemHolderInfo b;
      RecyclerView.ItemAnimator.ItemHolderInfo c;

      private a_2() {
      }

      static a_2 a() {
         a_2 record = d.a();
         return record == null?new a_2():record;
      }

      static void a(a_2 record) {
         // Clearing every field before pooling means a record from a() always starts with flags 0
         // and both infos null.
         record.a = 0;
         record.b = null;
         record.c = null;
         d.a(record);
      }

      static void b() {
         while(d.a() != null) {
            ;
         }

      }
   }

   interface b_2 {
      void a(RecyclerView.ViewHolder viewHolder);

      void a(RecyclerView.ViewHolder viewHolder, RecyclerView.ItemAnimator.ItemHolderInfo preInfo, RecyclerView.ItemAnimator.ItemHolderInfo postInfo);

      void b(RecyclerView.ViewHolder viewHolder, RecyclerView.ItemAnimator.ItemHolderInfo preInfo, RecyclerView.ItemAnimator.ItemHolderInfo postInfo);

      void c(RecyclerView.ViewHolder viewHolder, RecyclerView.ItemAnimator.ItemHolderInfo preInfo, RecyclerView.ItemAnimator.ItemHolderInfo postInfo);
   }
}
